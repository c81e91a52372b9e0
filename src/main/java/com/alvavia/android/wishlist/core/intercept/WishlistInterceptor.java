package com.alvavia.android.wishlist.core.intercept;

import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

/**
 * Action listener registry for the wishlist page. It adds nothing beyond what the base registry
 * registers.
 */
public final class WishlistInterceptor extends ActionListenerRegistry {
  public WishlistInterceptor() {
  }

  @Override
  public final void initListeners() {
    // The wishlist page registers no extra listeners
  }
}
