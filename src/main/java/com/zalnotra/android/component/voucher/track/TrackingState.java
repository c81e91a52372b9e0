/*
 * Supplies the fixed page, track and business names used by voucher tracking. It also holds a
 * tracked flag that only ever goes from false to true here; onReset does nothing.
 */
package com.zalnotra.android.component.voucher.track;

public class TrackingState extends VoucherSceneProvider {
  private boolean tracked;

  public String getPageName() {
    return "voucher_component";
  }

  public String getTrackName() {
    return "voucher_component";
  }

  public String getBizName() {
    return "voucher";
  }

  /** The scene of the voucher component is its business name. */
  @Override
  public String getScene() {
    return getBizName();
  }

  public final boolean isTracked() {
    return this.tracked;
  }

  public final void markTracked() {
    this.tracked = true;
  }

  public void onReset() {
  }
}
