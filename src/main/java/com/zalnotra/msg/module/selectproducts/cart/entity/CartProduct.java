/*
 * Cart-tab product that adds no fields of its own; the eight-argument constructor passes its
 * strings to BaseProduct in the same order.
 */
package com.zalnotra.msg.module.selectproducts.cart.entity;

import com.zalnotra.msg.module.selectproducts.base.BaseProduct;

public class CartProduct extends BaseProduct {

    public CartProduct() {
    }

    public CartProduct(String cartItemId, String currency, String imageUrl, String name, String originPrice,
                       String productId,String salePrice,String shopId) {
        super(cartItemId, currency, imageUrl, name, originPrice, productId, salePrice, shopId);
    }

}
