/*
 * Copies a product's fields and tags the copy with its order's id and title, so a flat list can
 * still be grouped by order. The adapter compares the orderId of neighbouring rows to decide where
 * each order's header goes.
 */
package com.zalnotra.msg.module.selectproducts.orders.entity;

import com.zalnotra.msg.module.selectproducts.base.BaseProduct;

public class OrderMappedProduct extends OrderProduct {
    public String orderId;

    public String orderTitle;

    public OrderMappedProduct(String orderId, String orderTitle, BaseProduct product) {
        this.orderId = orderId;
        this.orderTitle = orderTitle;
        this.skuId = product.skuId;
        this.actionUrl = product.actionUrl;
        this.itemId = product.itemId;
        this.pic = product.pic;
        this.price = product.price;
        this.title = product.title;
        this.discountText = product.discountText;
        this.originalPrice = product.originalPrice;
    }
}
