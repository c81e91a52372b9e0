/*
 * Focus listener that runs AddCardViewHolder.validateNameOf for its holder when the name field
 * loses focus; gaining focus does nothing.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

final class AddCardNameFocusListener implements View.OnFocusChangeListener {
  final AddCardViewHolder cardHolder;

  AddCardNameFocusListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    if (!hasFocus) {
      AddCardViewHolder.validateNameOf(this.cardHolder);
    }
  }
}
