/*
 * Runs after login to start buy-now with the presenter's current SKU state, and skips the call if
 * the view is detached or no detail status is set.
 */
package com.zalnotra.android.sku.bottombar;

import com.alibaba.fastjson.JSONObject;

final class BuyNowRunnable implements Runnable
{
  final BottomBarPresenter presenter;
  final JSONObject params;

  BuyNowRunnable(BottomBarPresenter presenter, JSONObject params) {
    this.presenter = presenter;
    this.params = params;
  }

  @Override
  public final void run() {
    if (presenter.isViewAttached() && presenter.detailStatus != null) {
      presenter.addToCartDataSource.buyNow(presenter.detailStatus, presenter.context, params);
    }
  }
}
