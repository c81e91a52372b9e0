/*
 * Handles a long press on a settings row by sending only the id of the item at the bind-time
 * position to the adapter's itemClickListener, if set. Because false is returned, Android's View
 * also performs the ordinary click on release, so onItemClick follows onItemLongClick.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.view.View;

final class SettingItemLongClickListener implements View.OnLongClickListener {
    final QuickReplySettingAdapter adapter;
    final int position;

    SettingItemLongClickListener(QuickReplySettingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemLongClick(adapter.items.get(position).id);
        }

        // Return false to continue with the event being processed
        return false;
    }
}
