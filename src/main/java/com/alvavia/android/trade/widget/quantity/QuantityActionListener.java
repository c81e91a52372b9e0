package com.alvavia.android.trade.widget.quantity;

/** Receives the quantity actions of an {@link ItemQuantityView}. */
public interface QuantityActionListener {

}
