/*
 * Gives the voucher card tracking state the same fixed "checkout" value as its page, track and
 * business name, and does nothing on reset.
 */
package com.alvavia.android.trade.core.panel.voucher.applied;

import com.zalnotra.android.component.voucher.track.TrackingState;

public final class CheckoutVoucherTracker extends TrackingState {

  @Override
  public final void onReset() {}

  @Override
  public final String getPageName() {
    return "checkout";
  }

  @Override
  public final String getTrackName() {
    return "checkout";
  }

  @Override
  public final String getBizName() {
    return "checkout";
  }
}
