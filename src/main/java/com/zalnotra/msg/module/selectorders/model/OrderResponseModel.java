/*
 * The payload of an order-list reply; a null orderList reaches the presenter as an error.
 */
package com.zalnotra.msg.module.selectorders.model;

import com.zalnotra.msg.module.selectorders.entity.OrderModel;

import java.io.Serializable;
import java.util.List;

public class OrderResponseModel implements Serializable {
    public String targetId;
    public List<OrderModel.OrderItem> orderList;
}
