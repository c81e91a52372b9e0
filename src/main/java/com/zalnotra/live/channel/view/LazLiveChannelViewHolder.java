package com.zalnotra.live.channel.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder of the live channel list; it carries the item holder that binds the row,
 * or none for placeholder rows.
 */
public class LazLiveChannelViewHolder extends RecyclerView.ViewHolder {
    private final LiveChannelItemHolder itemHolder;

    public LazLiveChannelViewHolder(View itemView) {
        // Placeholder rows have no item holder, and getItemHolder then returns null.
        this(itemView, null);
    }

    public LazLiveChannelViewHolder(View itemView, LiveChannelItemHolder itemHolder) {
        super(itemView);
        this.itemHolder = itemHolder;
    }

    /**
     * This can be null for placeholder rows.
     */
    public LiveChannelItemHolder getItemHolder() {
        return itemHolder;
    }
}
