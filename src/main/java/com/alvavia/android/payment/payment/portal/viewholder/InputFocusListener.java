/*
 * Focus listener for the phone input. On gaining focus, if the row had no error and the field is
 * empty, it fills in the number that bind showed only as a hint. In the error state the number is
 * already prefilled, so nothing changes.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.text.TextUtils;
import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
  final PortalInputViewHolder holder;
  final String errorMessage;
  final String phoneNumber;

  InputFocusListener(PortalInputViewHolder holder, String errorMessage, String phoneNumber) {
    super();
    this.holder = holder;
    this.errorMessage = errorMessage;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus && TextUtils.isEmpty(errorMessage) && TextUtils.isEmpty(holder.phoneInput.getText())) {
      holder.phoneInput.setText(phoneNumber);
    }
  }
}
