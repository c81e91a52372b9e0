/*
 * Passes the dialog's confirmed flag to the callback when the dialog is cancelled.
 */
package com.zalnotra.android.share.ui;

import android.content.DialogInterface;

final class ShareDialogCancelListener implements DialogInterface.OnCancelListener {
  final SharePanelDialog dialog;
  final PanelCallback callback;

  ShareDialogCancelListener(SharePanelDialog sharePanelDialog, SharePanelManager sharePanelManager) {
    this.dialog = sharePanelDialog;
    this.callback = sharePanelManager;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    callback.onPanelClosed(this.dialog.confirmed);
    // Reset so that a later cancel by back key or outside touch, which sets no flag, reports
    // false.
    this.dialog.confirmed = false;
  }
}
