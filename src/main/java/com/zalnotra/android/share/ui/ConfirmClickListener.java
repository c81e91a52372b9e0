/*
 * Sets the dialog's confirmed flag, then cancels the dialog so its cancel listener reports true;
 * showPanel sets this listener on the cancel button.
 */
package com.zalnotra.android.share.ui;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
  final SharePanelDialog dialog;

  ConfirmClickListener(SharePanelDialog sharePanelDialog) {
    this.dialog = sharePanelDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.confirmed = true;
    dialog.cancel();
  }
}
