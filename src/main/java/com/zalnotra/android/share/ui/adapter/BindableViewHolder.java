package com.zalnotra.android.share.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that receives its item from ARecyclerViewAdapter.onBindViewHolder.
 */
public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {

  public BindableViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Binds data to the view.
   *
   * @param data Data to bind to the view
   */
  public abstract void bindData(T data);
}
