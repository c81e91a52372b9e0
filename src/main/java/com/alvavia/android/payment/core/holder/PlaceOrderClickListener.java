/*
 * Click listener that hands its holder and component to PlaceOrderViewHolder.submitOrder, which
 * applies the repeat-click guard and forwards the click to the page.
 */
package com.alvavia.android.payment.core.holder;

import android.view.View;

import com.alvavia.android.payment.core.component.PlaceOrderComponent;

public final class PlaceOrderClickListener implements View.OnClickListener {
    public final PlaceOrderViewHolder viewHolder;
    public final PlaceOrderComponent component;
    
    public PlaceOrderClickListener(PlaceOrderViewHolder viewHolder, PlaceOrderComponent component) {
        this.viewHolder = viewHolder;
        this.component = component;
    }

    @Override
    public final void onClick(View v) {
        PlaceOrderViewHolder.submitOrder(this.viewHolder, this.component);
    }
}
