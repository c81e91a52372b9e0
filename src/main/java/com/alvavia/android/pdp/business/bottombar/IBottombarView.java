/*
 * View side of the bottom bar presenter. It extends the base view with add-to-cart results, plain
 * messages, tracking events and hiding the loading state.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.zalnotra.android.pdp.common.base.IBaseView;
import com.zalnotra.android.pdp.track.TrackingEvent;

public interface IBottombarView extends IBaseView {
  void showAddToCartResult(boolean isSuccess, String message);
  void showMessage(String message);
  void showTrackingEvent(TrackingEvent event);
  void hideLoading();
}
