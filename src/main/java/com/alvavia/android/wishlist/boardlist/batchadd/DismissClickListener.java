/*
 * Closes the batch-add dialog when the close icon is tapped.
 */
package com.alvavia.android.wishlist.boardlist.batchadd;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  final Dialog dialog;

  DismissClickListener(Dialog dialogToDismiss) {
    dialog = dialogToDismiss;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
