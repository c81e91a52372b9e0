/*
 * Runs after login to open the presale flow for the presenter's selected SKU, and does nothing
 * once the view is detached.
 */
package com.zalnotra.android.sku.bottombar;

import com.alibaba.fastjson.JSONObject;

final class PresaleRunnable implements Runnable
{
  final BottomBarPresenter presenter;
  final JSONObject params;

  PresaleRunnable(BottomBarPresenter presenter, JSONObject params) {
    this.presenter = presenter;
    this.params = params;
  }

  @Override
  public final void run() {
    if (!presenter.isViewAttached()) {
      return;
    }
    // detailStatus is read at run time, and handleAction only queues this runnable while it is
    // non-null.
    presenter.addToCartDataSource.presale(presenter.detailStatus, presenter.context, params);
  }
}
