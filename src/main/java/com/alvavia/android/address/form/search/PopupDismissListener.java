/*
 * Hides the owner's loading bar whenever the result popup closes, whether code or an outside touch
 * closed it.
 */
package com.alvavia.android.address.form.search;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
  final SearchInputManager owner;

  PopupDismissListener(SearchInputManager owner) {
    this.owner = owner;
  }

  @Override
  public final void onDismiss() {
    owner.hideLoading();
  }
}
