/*
 * Holds one order as the server returns it: its id, its display title and its products. The
 * product list may be null, and the model skips such an order when it flattens orders.
 */
package com.zalnotra.msg.module.selectproducts.orders.entity;

import java.io.Serializable;
import java.util.List;

public class MessageOrderProduct implements Serializable {
    public String orderId;

    public String orderTitle;

    public List<OrderProduct> itemList;

    public MessageOrderProduct() {
    }

    public MessageOrderProduct(String orderId, String orderTitle, List<OrderProduct> itemList) {
        this.orderId = orderId;
        this.orderTitle = orderTitle;
        this.itemList = itemList;
    }
}
