/*
 * Handles the sheet's confirm action. When the dialog has a button and an apply listener, it
 * passes on the adapter's voucherId-to-selected map and reports the confirm to the tracker, then
 * always dismisses the sheet if there is one.
 */
package com.alvavia.android.trade.core.panel.voucher.applied;

import com.zalnotra.android.design.bottom.LazBottomSheet;

import java.util.Map;

final class ConfirmClickListener implements LazBottomSheet.OnSheetActionListener {

  final VoucherAppliedBottomSheetDialog dialog;

  ConfirmClickListener(VoucherAppliedBottomSheetDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onAction(LazBottomSheet sheet) {
    if (dialog.hasButton && (dialog.applyChangedListener != null)) {
        Map<String, Boolean> selectedStatus = dialog.adapter.getSelectedStatus();
        dialog.applyChangedListener.onApplyChanged(selectedStatus);
        if (dialog.userTracker != null) {
              dialog.userTracker.onConfirm();
              // This is set before the dismiss below, so DismissListener sees confirmed as true
              // and does not also report a dismissal without confirm.
              dialog.confirmed = true;
        }
    }
    if (sheet != null) {
        sheet.dismiss();
    }
  }
}
