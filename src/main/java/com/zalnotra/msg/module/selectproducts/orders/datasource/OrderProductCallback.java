/*
 * Empty marker type that OrderProductDataSource keeps as the receiver of its request results.
 */
package com.zalnotra.msg.module.selectproducts.orders.datasource;

public interface OrderProductCallback {
}
