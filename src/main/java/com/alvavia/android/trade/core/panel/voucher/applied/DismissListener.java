package com.alvavia.android.trade.core.panel.voucher.applied;

import android.content.DialogInterface;

/**
 * If user dismisses without confirming, reports it to the user tracker.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

    final VoucherAppliedBottomSheetDialog dialog;

    DismissListener(VoucherAppliedBottomSheetDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // Runs on every dismiss, including the one after confirm, so the confirmed flag keeps it from
    // reporting twice.
    if ((dialog.userTracker != null) && !dialog.confirmed) {
          dialog.userTracker.onDismissWithoutConfirm();
    }
  }
}
