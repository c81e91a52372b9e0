/*
 * Click handler for an item row. If the item carries a tip, the click only shows that tip as a
 * toast. Otherwise it first tells the row's listener about the model, then asks the holder to mark
 * the item selected.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.payment.portal.model.PortalItemModel;
import com.alvavia.android.payment.payment.portal.model.PortalModel;

final class PortalItemClickListener implements View.OnClickListener {
  final PortalItemViewHolder holder;
  final boolean hasTip;
  final JSONObject tipItem;
  final PortalModel model;

  PortalItemClickListener(PortalItemViewHolder holder, boolean hasTip, JSONObject tipItem, PortalModel model) {
    this.holder = holder;
    this.hasTip = hasTip;
    this.tipItem = tipItem;
    this.model = model;
  }

  @Override
  public void onClick(View v) {
    if (hasTip) {
      androidx.savedstate.AppUtils.showTextToast(holder.itemView.getContext(), tipItem.getString("tip"));
    } else {
      if (holder.listener != null) {
        holder.listener.onItemClicked(model);
      }

      // model must be a PortalItemModel, or this cast throws.
      holder.selectItem((PortalItemModel) model);
    }
  }
}
