/*
 * Runs after login to start an add-to-cart request for the presenter, and does nothing once the
 * view is detached.
 */
package com.zalnotra.android.sku.bottombar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

final class AddToCartRunnable implements Runnable
{
  final BottomBarPresenter presenter;
  final JSONObject params;

  AddToCartRunnable(BottomBarPresenter presenter, JSONObject params) {
    this.presenter = presenter;
    this.params = params;
  }

  @Override
  public final void run() {
    if (!presenter.isViewAttached()) {
      return;
    }
    // Loading is switched on here and switched off in onAddToCartResult when the result or error
    // arrives.
    presenter.skuListener.onToggleLoading(true);
    String actionFrom = params.getString("actionFrom");
    // actionFrom is renamed to fromPage in the shared params object, so a second run would find no
    // actionFrom.
    if (!TextUtils.isEmpty(actionFrom)) {
      params.remove("actionFrom");
      params.put("fromPage", actionFrom);
    }
    presenter.addToCartDataSource.addToCart(params);
  }
}
