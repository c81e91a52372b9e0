/*
 * Wishlist variant of BaseProduct that adds no fields; the full constructor passes all eight
 * values to the superclass in the same order.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.entity;

import com.zalnotra.msg.module.selectproducts.base.BaseProduct;

public class WishlistProduct extends BaseProduct {
    public WishlistProduct() {
    }

    public WishlistProduct(String pic, String title, String price, String itemId, String skuId, String actionUrl, String discountText, String originalPrice) {
        super(pic, title, price, itemId, skuId, actionUrl, discountText, originalPrice);
    }
}
