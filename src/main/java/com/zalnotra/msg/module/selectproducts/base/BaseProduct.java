/*
 * Serializable product record with public string fields. ProductViewHolder shows pic, title and
 * price, and ProductEvent posts carry it. The full constructor takes itemId before skuId.
 */
package com.zalnotra.msg.module.selectproducts.base;

import java.io.Serializable;

public class BaseProduct implements Serializable {

    public String pic;
    public String title;
    public String price;
    public String skuId;
    public String itemId;
    public String actionUrl;
    public String discountText;
    public String originalPrice;

    public BaseProduct() {
    }


    public BaseProduct(String pic, String title, String price, String itemId, String skuId, String actionUrl, String discountText, String originalPrice) {
        this.pic = pic;
        this.title = title;
        this.price = price;
        this.itemId = itemId;
        this.skuId = skuId;
        this.actionUrl = actionUrl;
        this.discountText = discountText;
        this.originalPrice = originalPrice;
    }
}
