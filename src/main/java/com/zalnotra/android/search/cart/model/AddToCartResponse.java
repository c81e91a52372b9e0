/*
 * Serializable add-to-cart result: a message, the products added and those that failed.
 */
package com.zalnotra.android.search.cart.model;

import java.io.Serializable;
import java.util.List;

public class AddToCartResponse implements Serializable {

    public String msgInfo;
    public List<CartProduct> addItems;
    public List<CartProduct> errorItems;

}
