package com.zalnotra.android.homepage.main.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A home page row rendered by a Chameleon template: the row's container view, the component it
 * shows (mData) and the list that holds the row (set by the adapter when it binds the row).
 */
public class ChameleonViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is null until the adapter binds the row.
     */
    public RecyclerView parentRecyclerView;
    public final View containerView;
    public Object mData;

    public ChameleonViewHolder(@NonNull View itemView) {
        super(itemView);
        // containerView is always the row's itemView.
        this.containerView = itemView;
    }
}
