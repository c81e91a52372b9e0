/*
 * Click listener that opens the shipping popup of the given order-total holder, using the payment
 * link of the component captured when the listener was made.
 */
package com.alvavia.android.trade.core.holder;

import android.view.View;

import com.alvavia.android.trade.core.component.OrderTotalComponent;

final class PaymentLinkClickListener implements View.OnClickListener {
  final OrderTotalComponent component;
  final OrderTotalViewHolder outer;

  PaymentLinkClickListener(OrderTotalViewHolder outer, OrderTotalComponent component) {
    this.outer = outer;
    this.component = component;
  }

  @Override
  public void onClick(View v) {
    OrderTotalViewHolder.openShippingPopup(outer, this.component.getPayment().getLink());
  }
}
