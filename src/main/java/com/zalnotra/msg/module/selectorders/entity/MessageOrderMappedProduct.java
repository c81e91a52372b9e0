/*
 * Flattens one product of an order into a standalone record. The record also carries the order's
 * id and title and a caller-supplied isSingleProduct flag. The copying constructor takes every
 * product field from the given item through its getters. The no-argument constructor leaves all
 * fields at their defaults.
 */
package com.zalnotra.msg.module.selectorders.entity;

public class MessageOrderMappedProduct extends OrderModel.OrderProductItem {
    public String orderId;
    public String orderTitle;
    public boolean isSingleProduct;

    public MessageOrderMappedProduct() {
    }

    /**
     * The item must be non-null. Its string fields are copied by reference, which is harmless
     * because strings are immutable.
     */
    public MessageOrderMappedProduct(String orderId, String orderTitle, boolean isSingleProduct, OrderModel.OrderProductItem item) {
        this.orderId = orderId;
        this.orderTitle = orderTitle;
        this.isSingleProduct = isSingleProduct;
        actionUrl = item.getActionUrl();
        configId = item.getConfigId();
        itemId = item.getItemId();
        orderStatus = item.getOrderStatus();
        pic = item.getPic();
        placedDate = item.getPlacedDate();
        price = item.getPrice();
        sellerId = item.getSellerId();
        sellerMatch = item.isSellerMatch();
        siteId = item.getSiteId();
        title = item.getTitle();
        skuId = item.getSkuId();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public boolean isSingleProduct() {
        return isSingleProduct;
    }
}
