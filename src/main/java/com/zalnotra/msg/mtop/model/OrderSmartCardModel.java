/*
 * Serializable wrapper whose result field holds the OrderProductEntity for an order card.
 */
package com.zalnotra.msg.mtop.model;

import com.zalnotra.msg.mtop.entity.OrderProductEntity;

import java.io.Serializable;

public class OrderSmartCardModel implements Serializable {
    public OrderProductEntity result;
}
