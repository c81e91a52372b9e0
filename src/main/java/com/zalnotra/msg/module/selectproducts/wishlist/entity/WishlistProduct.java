package com.zalnotra.msg.module.selectproducts.wishlist.entity;

import com.zalnotra.msg.module.selectproducts.base.BaseProduct;

public class WishlistProduct extends BaseProduct {
    public WishlistProduct() {
    }

    /**
     * Passes all eight strings to BaseProduct in the same order.
     */
    public WishlistProduct(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        super(str, str2, str3, str4, str5, str6, str7, str8);
    }
}
