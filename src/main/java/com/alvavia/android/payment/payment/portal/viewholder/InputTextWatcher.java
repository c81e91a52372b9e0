/*
 * Text watcher for the phone input that leaves the error state as soon as the user edits. If the
 * clear icon is showing, it is hidden and the submit button reappears. Only onTextChanged acts;
 * the other two callbacks are empty.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
  final PortalInputViewHolder holder;

  InputTextWatcher(PortalInputViewHolder holder) {
    super();
    this.holder = holder;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Once the icon is gone, later edits change nothing.
    if (holder.stateIcon.getVisibility() != View.GONE) {
      holder.stateIcon.setVisibility(View.GONE);
      holder.checkButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }
}
