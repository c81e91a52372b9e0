/*
 * Long-click handler that forwards to the adapter's itemLongClickListener and returns its result.
 * That listener therefore decides whether the long press is consumed.
 */
package com.zalnotra.aios.base.dinamic;

import android.view.View;

final class DxItemLongClickListener implements View.OnLongClickListener {
  final RecyclerArrayAdapter adapter;
  final DxBaseViewHolder holder;


  DxItemLongClickListener(RecyclerArrayAdapter adapter, DxBaseViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public final boolean onLongClick(View v) {
    RecyclerArrayAdapter.OnItemLongClickListener listener = this.adapter.itemLongClickListener;
    this.holder.getAdapterPosition();
    this.adapter.dataList.size();
    return listener.onItemLongClick();
  }

}
