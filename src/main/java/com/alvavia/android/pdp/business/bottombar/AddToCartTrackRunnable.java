/*
 * Deferred buy-now step for the bottom bar presenter. When run, it does nothing once the
 * presenter's view is detached. Otherwise it passes the first two JSON objects to the data
 * source's buyNow and shows a tracking event of type 5 built from the third.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.track.TrackingEvent;

final class AddToCartTrackRunnable implements Runnable {
  final AriseBottomBarPresenter presenter;
  final JSONObject object;
  final JSONObject object1;
  final JSONObject object2;

  AddToCartTrackRunnable(AriseBottomBarPresenter presenter, JSONObject object, JSONObject object1, JSONObject object2) {
    this.presenter = presenter;
    this.object = object;
    this.object1 = object1;
    this.object2 = object2;
  }

  @Override
  public final void run() {
    if (!this.presenter.isViewAttached()) {
      return;
    }
    this.presenter.addToCartDataSource.buyNow(this.object, this.object1);
    this.presenter.getView().showTrackingEvent(TrackingEvent.ofTypeWithExtras(5, this.object2));
  }
}
