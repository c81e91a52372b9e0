/*
 * Submit click listener that opens one of two dialogs on the add-card holder.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

final class AddCardSubmitClickListener implements View.OnClickListener {
  final AddCardViewHolder cardHolder;

  AddCardSubmitClickListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public void onClick(View v) {
    // A holder reached from checkout gets the save-card confirm dialog, and the return stops the
    // protection dialog from opening as well.
    if (AddCardViewHolder.isInterceptedFromCheckout(this.cardHolder)) {
      AddCardViewHolder.showSaveCardConfirmDialog(this.cardHolder);
      return;
    }

    AddCardViewHolder.showProtectionDialog(this.cardHolder);
  }
}
