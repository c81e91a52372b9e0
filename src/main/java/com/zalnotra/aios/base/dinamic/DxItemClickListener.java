/*
 * Click handler for a list item that forwards each click to the adapter's itemClickListener, which
 * receives neither the view nor a position.
 */
package com.zalnotra.aios.base.dinamic;

import android.view.View;

/**
 * The adapter's listener is read on every click, so replacing it on the adapter takes effect
 * without recreating this handler.
 */
final class DxItemClickListener implements View.OnClickListener {
  final RecyclerArrayAdapter adapter;
  final DxBaseViewHolder holder;


  DxItemClickListener(RecyclerArrayAdapter adapter, DxBaseViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;

  }

  @Override
  public void onClick(View v) {
    RecyclerArrayAdapter.OnItemClickListener listener = this.adapter.itemClickListener;
    this.holder.getAdapterPosition();
    this.adapter.dataList.size();
    listener.onItemClick();
  }
}
