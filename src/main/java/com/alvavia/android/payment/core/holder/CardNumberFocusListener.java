/*
 * When the card number field loses focus, validates it and then rechecks the global error with
 * false.
 */
package com.alvavia.android.payment.core.holder;

import android.text.TextUtils;
import android.view.View;

final class CardNumberFocusListener implements View.OnFocusChangeListener {
  final AddCardViewHolder cardHolder;

  CardNumberFocusListener(AddCardViewHolder holder) {
    this.cardHolder = holder;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    if (!hasFocus) {
      AddCardViewHolder.validateCardNumberOf(this.cardHolder);
      // The global error check runs only when the field holds text, so an empty field gets only
      // the per-field validation.
      if (!TextUtils.isEmpty(this.cardHolder.cardNumberEdit.getEditableText().toString())) {
        AddCardViewHolder.checkGlobalErrorOf(this.cardHolder, false);
      }
    }
  }
}
