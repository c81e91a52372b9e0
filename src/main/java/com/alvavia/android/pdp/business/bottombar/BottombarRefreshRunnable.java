/*
 * Deferred task that calls the presenter's addToWishList with the stored flag, and skips the call
 * once the presenter's view has been detached.
 */
package com.alvavia.android.pdp.business.bottombar;

final class BottombarRefreshRunnable implements Runnable {
  final AriseBottomBarPresenter presenter;
  final boolean flag;

  BottombarRefreshRunnable(AriseBottomBarPresenter presenter, boolean flag) {
    this.presenter = presenter;
    this.flag = flag;
  }

  @Override
  public final void run() {
    if (!this.presenter.isViewAttached()) {
      return;
    }
    this.presenter.addToWishList(this.flag);
  }
}
