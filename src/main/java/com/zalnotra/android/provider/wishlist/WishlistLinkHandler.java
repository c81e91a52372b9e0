package com.zalnotra.android.provider.wishlist;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Lets the wishlist page report whether it is the main page and open itself from link parameters.
 */
public interface WishlistLinkHandler {

  /**
   * whether the current page is the main wishlist-page.
   */
  boolean isMainWishlistPage();

  /**
   * invoke the wishlist-page by this link.
   */
  void invokeWishlistByLink(@Nullable Map<String, Object> mapParams);

}
