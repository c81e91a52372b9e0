/*
 * RecyclerView holder that carries an AbsAriseViewHolder for later retrieval through getHolder;
 * the one-argument constructor leaves that holder null.
 */
package com.zalnotra.android.component.recommend.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AriseViewHolderWrapper extends RecyclerView.ViewHolder {
    protected AbsAriseViewHolder<? extends View, ? extends Object> holder;

    public AriseViewHolderWrapper(View itemView) {
        super(itemView);
    }

    public AriseViewHolderWrapper(View itemView, RecommendChameleonCompVH holder) {
        super(itemView);
        this.holder = holder;
    }

    public final AbsAriseViewHolder<? extends View, ? extends Object> getHolder() {
        return holder;
    }
}
