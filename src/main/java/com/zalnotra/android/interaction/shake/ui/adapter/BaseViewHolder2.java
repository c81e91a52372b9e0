package com.zalnotra.android.interaction.shake.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose bind receives the item for its position, or null when none exists.
 */
public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {
    protected BaseViewHolder2() {
        // Passes a null item view to the RecyclerView base class.
        super(null);
    }

    public abstract void bind(T data);
}
