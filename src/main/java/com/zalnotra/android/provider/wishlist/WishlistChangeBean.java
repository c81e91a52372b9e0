/*
 * Pairs a wishlist change observer with the SKU it watches.
 */
package com.zalnotra.android.provider.wishlist;

public class WishlistChangeBean {
    public IWishlistChangeObserver observer;
    public String skuId;
}
