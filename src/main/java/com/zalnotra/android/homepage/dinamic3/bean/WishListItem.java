/*
 * Plain holder for one wishlist entry: its SKU id, item id and wishlisted flag.
 */
package com.zalnotra.android.homepage.dinamic3.bean;

public class WishListItem {
    public String skuId;
    public String itemId;
    public boolean inWishlist;
}
