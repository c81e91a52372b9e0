/*
 * Is attached to the count label of an editable quantity view, where tapping it has no effect.
 */
package com.alvavia.android.trade.widget.quantity;

import android.view.View;

final class EditorClickListener implements View.OnClickListener {

  final ItemQuantityView view;

  EditorClickListener(ItemQuantityView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    // Tapping the count triggers no action
  }
}
