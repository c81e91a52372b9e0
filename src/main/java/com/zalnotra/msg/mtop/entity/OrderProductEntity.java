/*
 * Serializable holder pairing an order id and title with that order's list of product items.
 */
package com.zalnotra.msg.mtop.entity;

import com.zalnotra.msg.module.selectorders.entity.OrderModel;

import java.io.Serializable;
import java.util.List;

public class OrderProductEntity implements Serializable {
    public String orderId;
    public String orderTitle;
    public List<OrderModel.OrderProductItem> itemList;
}
