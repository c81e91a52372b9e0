/*
 * RecyclerView holder that carries the AbsLazTradeViewHolder bound to its row. The one-argument
 * constructor leaves that holder null, and it is used for the adapter's hidden fallback rows.
 */
package com.zalnotra.android.trade.kit.core.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView.ViewHolder of {@link LazTradeRecyclerAdapter}.
 */
public final class TradeRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected AbsLazTradeViewHolder<? extends View, ? extends Object> viewHolder;

    public TradeRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public TradeRecyclerViewHolder(View itemView, AbsLazTradeViewHolder viewHolder) {
        super(itemView);
        this.viewHolder = viewHolder;
    }

    public final AbsLazTradeViewHolder getViewHolder() {
        return viewHolder;
    }


    public final void checkViewHolder() {
        if (viewHolder != null) {
            viewHolder.getClass();
        }
    }
}
