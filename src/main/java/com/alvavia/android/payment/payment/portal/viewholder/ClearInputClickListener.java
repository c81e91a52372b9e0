/*
 * Click listener for the state icon that empties the phone input. The resulting text change fires
 * InputTextWatcher, which hides the icon and shows the button again.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
  final PortalInputViewHolder holder;

  ClearInputClickListener(PortalInputViewHolder holder) {
    super();
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    holder.phoneInput.setText("");
  }
}
