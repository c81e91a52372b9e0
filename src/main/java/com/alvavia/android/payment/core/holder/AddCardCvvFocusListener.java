/*
 * Focus listener that runs AddCardViewHolder.validateCvvOf for its holder when the CVV field loses
 * focus; gaining focus does nothing.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

final class AddCardCvvFocusListener implements View.OnFocusChangeListener {
  final AddCardViewHolder cardHolder;

  AddCardCvvFocusListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    if (!hasFocus) {
      AddCardViewHolder.validateCvvOf(this.cardHolder);
    }
  }
}
