/*
 * Focus listener that runs AddCardViewHolder.validateExpiryOf for its holder when the expiry field
 * loses focus; gaining focus does nothing.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

final class AddCardExpiryFocusListener implements View.OnFocusChangeListener {
  final AddCardViewHolder cardHolder;

  AddCardExpiryFocusListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    if (!hasFocus) {
      AddCardViewHolder.validateExpiryOf(this.cardHolder);
    }
  }
}
