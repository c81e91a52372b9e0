/*
 * Payload of one response page: the list of orders, each holding its own products.
 */
package com.zalnotra.msg.module.selectproducts.orders.model;

import com.zalnotra.msg.module.selectproducts.orders.entity.MessageOrderProduct;

import java.io.Serializable;
import java.util.List;

public class OrderProductResponseModel implements Serializable {

    public List<MessageOrderProduct> orderList;
}
