/*
 * Relays the outcome of an add-to-cart request from CartHelper back to the search result screen.
 * Each outcome shows a toast with the returned message on the controller's host activity and
 * records a product tracking event. Both paths read style and addCartBean from the shared
 * SearchResultController when the callback fires, so they report whatever bean the controller
 * holds at that moment.
 */
package com.zalnotra.android.search.srp;

import androidx.annotation.Nullable;

import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.search.srp.cart.CartHelper;
import com.zalnotra.android.search.track.SearchTrackHelper;
import android.taobao.windvane.cache.CacheUtils2;

final class AddToCartCallback implements CartHelper.AddCartListener {
  final SearchResultController controller;

  @Override
  public final void onError(@Nullable String msg) {
    final SearchResultActivity activity = controller.host.getActivity();
    new ToastBuilder()
            .setDuration(0)
            .setMessage(msg)
            .setIconType(4)
            .build(activity)
            .show(null);
    // Failure and success differ only in toast icon type and event suffix; the categories array of
    // the bean's data is joined and sent with the message.
    SearchTrackHelper.trackProductEvent(controller.style, controller.addCartBean, CacheUtils2.joinIntArray(
            controller.addCartBean.data.getJSONArray("categories")), "_TileATC-ClickFailure", msg);
  }

  @Override
  public final void onSuccess(@Nullable String msg) {
    final SearchResultActivity activity = controller.host.getActivity();
    new ToastBuilder()
            .setDuration(0)
            .setMessage(msg)
            .setIconType(1)
            .build(activity)
            .show(null);
    SearchTrackHelper.trackProductEvent(controller.style, controller.addCartBean, CacheUtils2.joinIntArray(
            controller.addCartBean.data.getJSONArray("categories")), "_TileATC-ClickSuccess", msg);

  }

  AddToCartCallback(SearchResultController controller) {
    this.controller = controller;
  }
}
