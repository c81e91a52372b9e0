/*
 * Data section of the cart reply, holding the list of cart products handed to the model.
 */
package com.zalnotra.msg.module.selectproducts.cart.model;

import com.zalnotra.msg.module.selectproducts.cart.entity.CartProduct;

import java.io.Serializable;
import java.util.List;

public class CartProductResponseModel implements Serializable {

    public List<CartProduct> itemList;

}
