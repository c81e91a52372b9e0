/*
 * Runs a deferred check on the view holder at one adapter position of the checkout view's shipping
 * tool list.
 */
package com.alvavia.android.trade.shipping;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;

final class HolderRefreshTask implements Runnable {
    final CheckoutView checkoutView;
    final int position;

    HolderRefreshTask(CheckoutView checkoutview, int i) {
        this.checkoutView = checkoutview;
        this.position = i;
    }

    @Override
    public final void run() {
        // The holder is looked up when the task runs. findViewHolderForAdapterPosition returns
        // null for a position that is not laid out, and then nothing happens. A holder of any type
        // other than TradeRecyclerViewHolder throws ClassCastException.
        RecyclerView.ViewHolder viewholder = checkoutView.shippingToolRecycler
                .findViewHolderForAdapterPosition(position);
        if (viewholder != null) {
            ((TradeRecyclerViewHolder)viewholder).checkViewHolder();
        }
    }
}
