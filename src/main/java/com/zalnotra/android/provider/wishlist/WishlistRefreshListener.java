/*
 * Declares a single callback with no arguments for a wishlist refresh.
 */
package com.zalnotra.android.provider.wishlist;

public interface WishlistRefreshListener {
  void onRefresh();
}
