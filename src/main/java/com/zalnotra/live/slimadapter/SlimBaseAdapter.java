/*
 * Routes every bind to SlimViewHolder.bindItem. Because onBindViewHolder is final, every holder
 * this adapter creates must be a SlimViewHolder, or the cast fails.
 */
package com.zalnotra.live.slimadapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base Class for Android's RecyclerView Adapter
 */
abstract class SlimBaseAdapter extends RecyclerView.Adapter {

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    SlimViewHolder holder = (SlimViewHolder) viewHolder;
    holder.bindItem(i);
  }
}
