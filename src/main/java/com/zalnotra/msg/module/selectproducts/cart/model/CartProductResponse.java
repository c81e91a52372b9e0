/*
 * Parsed reply type for the cart request; getData exposes the public data field, which may be
 * null.
 */
package com.zalnotra.msg.module.selectproducts.cart.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class CartProductResponse extends BaseOutDo {

    public CartProductResponseModel data;

    @Override
    public CartProductResponseModel getData() {
        return this.data;
    }
}
