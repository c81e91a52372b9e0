/*
 * Dialog button callback that sets the add-card holder's save-card checkbox back to checked and
 * then dismisses the dialog it was clicked in.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

final class AddCardConfirmDialogListener implements LazDialog.ButtonClickCallback {
  final AddCardViewHolder cardHolder;

  AddCardConfirmDialogListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public final void onButtonClick(View view, LazDialog dialog) {
    this.cardHolder.saveCardCheckBox.setChecked(true);
    dialog.dismiss();
  }
}
