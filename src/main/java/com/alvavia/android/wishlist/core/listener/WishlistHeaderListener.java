/*
 * Callback contract for handing a header string and a list of tab beans to whatever implements it.
 */
package com.alvavia.android.wishlist.core.listener;

import com.alvavia.android.wishlist.core.component.entity.TabBean;

import java.util.List;

public interface WishlistHeaderListener {
  void updateWishListHeader(String string, List<TabBean> tabBean);
}
