/*
 * Receives the voucherId-to-selected map when the user confirms the voucher sheet.
 */
package com.alvavia.android.trade.core.panel.voucher.applied;

import java.util.Map;

public interface OnVoucherAppliyChangedListener {

  void onApplyChanged(Map<String, Boolean> selectedStatus);
}
