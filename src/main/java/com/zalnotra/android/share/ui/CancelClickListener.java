/*
 * Clears the dialog's confirmed flag, then cancels the dialog so its cancel listener reports
 * false; showPanel sets this listener on the panel view.
 */
package com.zalnotra.android.share.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  final SharePanelDialog dialog;

  CancelClickListener(SharePanelDialog sharePanelDialog) {
    this.dialog = sharePanelDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.confirmed = false;
    dialog.cancel();
  }
}
