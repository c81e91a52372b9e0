/*
 * Order-specific subtype of BaseProduct that adds no fields or behaviour. The eight-argument
 * constructor hands each value to the base constructor in the same order.
 */
package com.zalnotra.msg.module.selectproducts.orders.entity;

import com.zalnotra.msg.module.selectproducts.base.BaseProduct;

public class OrderProduct extends BaseProduct {
    public OrderProduct() {
    }

    public OrderProduct(String skuId, String url, String itemId, String imgUrl, String finalPriceText, String itemTitle, String discountText, String originalPriceText) {
        super(skuId, url, itemId, imgUrl, finalPriceText, itemTitle, discountText, originalPriceText);
    }
}
