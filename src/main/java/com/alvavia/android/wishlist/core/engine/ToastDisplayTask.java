/*
 * Runnable that shows the toast on the engine's current page, if one still exists, and then marks
 * it invalid so later filter results skip it.
 */
package com.alvavia.android.wishlist.core.engine;

import com.alvavia.android.wishlist.core.component.biz.ToastComponent;

final class ToastDisplayTask implements Runnable {

  final AriseWishlistBaseEngine engine;
  final ToastComponent toast;

  ToastDisplayTask(AriseWishlistBaseEngine engine, ToastComponent toast) {
    this.engine = engine;
    this.toast = toast;
  }

  @Override
  public final void run() {
    if (engine.getTradePage() != null) {
      engine.getTradePage().showToast(toast);
      toast.setInvalid(true);
    }
  }
}
