/*
 * Handles a tap on a SellerQuickReplyAdapter row by passing the item at the position captured at
 * bind time to the adapter's clickListener, only if one is set.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.view.View;

final class SellerItemClickListener implements View.OnClickListener {

    final SellerQuickReplyAdapter adapter;
    final int position;

    SellerItemClickListener(SellerQuickReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onQuickReplyClick(adapter.items.get(position));
        }
    }
}
