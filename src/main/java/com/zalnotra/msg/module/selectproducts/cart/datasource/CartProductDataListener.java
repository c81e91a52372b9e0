/*
 * Empty marker type that CartProductDataSource takes as its result listener.
 */
package com.zalnotra.msg.module.selectproducts.cart.datasource;

public interface CartProductDataListener {
}
