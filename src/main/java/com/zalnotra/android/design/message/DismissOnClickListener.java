/*
 * Click handler that removes the given message view from its parent ViewGroup, doing nothing when
 * the view is already detached.
 */
package com.zalnotra.android.design.message;

import android.view.View;
import android.view.ViewGroup;

final class DismissOnClickListener implements View.OnClickListener {
  final LazMessageView messageView;

  @Override
  public void onClick(View v) {
    if (messageView.getParent() != null) {
      ((ViewGroup) messageView.getParent()).removeView(messageView);
    }
  }

  DismissOnClickListener(LazMessageView messageView) {
    this.messageView = messageView;
  }
}
