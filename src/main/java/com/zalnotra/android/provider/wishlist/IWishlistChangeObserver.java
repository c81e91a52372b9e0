/*
 * Callback for components that react when a SKU's wishlist status changes.
 */
package com.zalnotra.android.provider.wishlist;

public interface IWishlistChangeObserver {
    void onStatusChanged(WishlistStatusBean wishlistStatusBean);
}
