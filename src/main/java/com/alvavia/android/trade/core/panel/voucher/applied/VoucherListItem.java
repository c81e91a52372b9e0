/*
 * Common row contract for the adapter's list: data mode 2 marks group title rows and 3 marks
 * voucher rows.
 */
package com.alvavia.android.trade.core.panel.voucher.applied;

public interface VoucherListItem {
  String getGroupType();

  String getGroupId();

  int getDateModeType();
}
