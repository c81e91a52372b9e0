/*
 * Event pairing a product with a named action on it.
 */
package com.zalnotra.msg.module.selectproducts.event;

import com.zalnotra.msg.module.selectproducts.base.BaseProduct;

public class ProductEvent {

    public BaseProduct product;

    public String eventName;
}
