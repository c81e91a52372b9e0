/*
 * Generic RecyclerView view holder for a model type M; it only passes the item view to the
 * superclass.
 */
package com.zalnotra.aios.base.dinamic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DxBaseViewHolder<M> extends RecyclerView.ViewHolder {

    public DxBaseViewHolder(View itemView) {
        super(itemView);
    }

}
