/*
 * Deferred add-to-cart step. If the presenter's view is still attached when it runs, it sends the
 * first JSON object to the data source's addToCart. It then tracks the add-to-cart using the
 * presenter's detail status, its activity and the second object.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.tracking.PdpTracker;

final class BottombarTrackingRunnable implements Runnable {
  final AriseBottomBarPresenter presenter;
  final JSONObject object;
  final JSONObject object1;

  BottombarTrackingRunnable(AriseBottomBarPresenter presenter, JSONObject object, JSONObject object1) {
    this.presenter = presenter;
    this.object = object;
    this.object1 = object1;
  }

  @Override
  public final void run() {
    if (!this.presenter.isViewAttached()) {
      return;
    }
    this.presenter.addToCartDataSource.addToCart(this.object);
    PdpTracker.trackAddToCartFromStatus(this.presenter.detailStatus, this.presenter.activity, this.object1);
  }
}
