/*
 * Response body type for the wishlist request; getData returns the public data field without
 * checking it.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class WishlistProductResponse extends BaseOutDo {
    public WishlistProductResponseModel data;

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public WishlistProductResponseModel getData() {
        return this.data;
    }
}
