/*
 * Dialog button callback that delegates to AddCardViewHolder.dismissDialog and, unlike the
 * save-card callbacks, does not call dismiss on the passed dialog.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

final class AddCardDialogListener implements LazDialog.ButtonClickCallback {
  final AddCardViewHolder cardHolder;

  AddCardDialogListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public final void onButtonClick(View view, LazDialog dialog) {
    AddCardViewHolder.dismissDialog(this.cardHolder);
  }
}
