/*
 * Callbacks the voucher sheet fires on show, on confirm, on dismissal without confirm, and on each
 * check or uncheck with the row position and voucher identifiers.
 */
package com.alvavia.android.trade.core.panel.voucher.applied;

public interface IVoucherAppliedPopLayerTracker {
  void onShow();

  void onConfirm();

  void onDismissWithoutConfirm();

  void onVoucherUnchecked(
      int position, String voucherGroupType, String voucherGroupId, String voucherId);

  void onVoucherChecked(
      int position, String voucherGroupType, String voucherGroupId, String voucherId);
}
