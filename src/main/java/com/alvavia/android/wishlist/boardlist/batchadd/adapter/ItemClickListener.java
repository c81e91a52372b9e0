/*
 * Toggles the selection of the tapped grid cell and reports whether any item remains selected. It
 * flips the "selected" flag in the item's original JSON between "0" and "1" and redraws that
 * position. It then recomputes the selected count through getBatchData, which drives the confirm
 * button.
 */
package com.alvavia.android.wishlist.boardlist.batchadd.adapter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boardlist.batchadd.bean.LikeItem;

final class ItemClickListener implements View.OnClickListener {
  final BatchAddAdapter adapter;
  final BatchAddAdapter.ItemViewHolder holder;

  ItemClickListener(BatchAddAdapter adapter, BatchAddAdapter.ItemViewHolder viewHolder) {
    this.adapter = adapter;
    holder = viewHolder;
  }

  @Override
  public void onClick(View view) {
    // The position is read at click time, so it follows any shift in the list since binding.
    LikeItem item = adapter.items.get(this.holder.getAdapterPosition());
    JSONObject itemJson = item.getOriginalData();
    // A missing flag counts as "0", so the first tap sets "1"; any value other than "1" becomes
    // "1".
    boolean selected = ("1").equals(itemJson.get("selected") == null ? "0" : itemJson.get("selected").toString());
    itemJson.put("selected", selected ?  "0" : "1");
    adapter.notifyItemChanged(this.holder.getAdapterPosition());
    if (adapter.confirmListener != null) {
      // Every tap rescans all items; for example, deselecting the last selected item sends false
      // and disables confirm.
      adapter.confirmListener.onConfirmEnableChanged(adapter.getBatchData().size() > 0);
    }

  }
}
