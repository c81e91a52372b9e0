package com.alvavia.android.trade.core.panel.voucher.applied;

/**
 * Notified when the user checks or unchecks a voucher in the applied-voucher list.
 */
public interface OnVoucherCheckChangedListener {

  /**
   * The position is the adapter index, which also counts group title rows.
   */
  void onCheckChanged(String groupType, String groupId, int position, boolean checked, String id);
}
