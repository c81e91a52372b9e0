/*
 * Holder base that ARecyclerViewAdapter fills by passing each row's item, or null for an
 * out-of-range row, to bind.
 */
package com.zalnotra.android.interaction.shake.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {
    protected BaseViewHolder2(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
