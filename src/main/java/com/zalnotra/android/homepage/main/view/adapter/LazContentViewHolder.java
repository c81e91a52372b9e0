/*
 * Wraps an AbsLazViewHolder in a RecyclerView.ViewHolder so the recycler can hold it. The
 * one-argument constructor leaves the wrapped holder null.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LazContentViewHolder extends RecyclerView.ViewHolder {
  /**
   * Set only by the two-argument constructor and never reassigned here.
   */
  protected AbsLazViewHolder<? extends View, ? extends Object> lazViewHolder;

  public LazContentViewHolder(View itemView) {
    super(itemView);
  }

  public LazContentViewHolder(View itemView, final AbsLazViewHolder<? extends View, ? extends Object> holder) {
    super(itemView);

    lazViewHolder = holder;
  }

  /** The row holder this recycler holder wraps; null for the placeholder row. */
  public AbsLazViewHolder getLazViewHolder() {
    return lazViewHolder;
  }
}
