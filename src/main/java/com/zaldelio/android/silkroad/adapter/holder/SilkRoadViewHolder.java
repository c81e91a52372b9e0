/*
 * RecyclerView holder that carries an optional AbsSilkRoadViewHolder; the adapter binds through it
 * and resets it on recycling.
 */
package com.zaldelio.android.silkroad.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SilkRoadViewHolder extends RecyclerView.ViewHolder {
    protected AbsSilkRoadViewHolder<? extends View, ? extends Object> holder;

    /**
     * Leaves holder null; the adapter uses this for its hidden placeholder view.
     */
    public SilkRoadViewHolder(View itemView) {
        super(itemView);
    }

    public SilkRoadViewHolder(View itemView, AbsSilkRoadViewHolder holder) {
        super(itemView);
        this.holder = holder;
    }

    public final AbsSilkRoadViewHolder getSilkRoadHolder() {
        return this.holder;
    }
}
