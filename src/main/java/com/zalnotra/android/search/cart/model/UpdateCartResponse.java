/*
 * Serializable cart-update result: a message, the updated products and those that failed.
 */
package com.zalnotra.android.search.cart.model;

import java.io.Serializable;
import java.util.List;

public class UpdateCartResponse implements Serializable {

    public String msgInfo;
    public List<CartProduct> updateItems;
    public List<CartProduct> errorItems;

}
