/*
 * Handles a tap on the decrement control of an ItemQuantityView by asking the view's current
 * action listener to lower the quantity.
 */
package com.alvavia.android.trade.widget.quantity;

import android.view.View;

import com.alvavia.android.trade.core.holder.CartItemHolder;

final class DecrementClickListener implements View.OnClickListener {

  final ItemQuantityView view;

  DecrementClickListener(ItemQuantityView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    // The listener is read at tap time, so it may be set after binding. When set, it must be a
    // CartItemHolder or the cast throws.
    if (view.actionListener != null) {
      ((CartItemHolder) view.actionListener).decreaseQuantity();
    }
  }
}
