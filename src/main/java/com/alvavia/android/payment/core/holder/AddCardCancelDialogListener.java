/*
 * Dialog button callback that checks the save-card checkbox on the add-card holder again and then
 * dismisses the dialog it was clicked in.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

final class AddCardCancelDialogListener implements LazDialog.ButtonClickCallback {
  final AddCardViewHolder cardHolder;

  AddCardCancelDialogListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public final void onButtonClick(View view, LazDialog dialog) {
    this.cardHolder.saveCardCheckBox.setChecked(true);
    dialog.dismiss();
  }
}
