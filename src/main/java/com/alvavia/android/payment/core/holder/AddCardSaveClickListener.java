/*
 * Click listener that shows the CVV info dialog by passing its holder to
 * AddCardViewHolder.showCvvInfoDialog.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

final class AddCardSaveClickListener implements View.OnClickListener {
  final AddCardViewHolder cardHolder;

  AddCardSaveClickListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public void onClick(View view) {
    AddCardViewHolder.showCvvInfoDialog(this.cardHolder);
  }
}
