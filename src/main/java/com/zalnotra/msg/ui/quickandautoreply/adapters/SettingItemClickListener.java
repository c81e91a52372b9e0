/*
 * Handles a tap on a settings row by passing the item at the bind-time position to
 * QuickReplySettingAdapter's itemClickListener; with no listener set, the tap is ignored.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.view.View;

final class SettingItemClickListener implements View.OnClickListener {
    final QuickReplySettingAdapter adapter;
    final int position;

    SettingItemClickListener(QuickReplySettingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(adapter.items.get(position));
        }
    }
}
