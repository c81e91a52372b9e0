/*
 * Adapts the recycler view's item long-click callback to the message listener, forwarding only the
 * item view and position.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.view.View;

import com.taobao.uikit.feature.view.TRecyclerView;

final class ItemLongClickForwarder implements TRecyclerView.OnItemLongClickListener {
    final MessageRecyclerView.OnItemLongClickListener listener;

    ItemLongClickForwarder(MessageRecyclerView.OnItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(TRecyclerView messageRecyclerView, View itemView, int position, long id) {
        listener.onItemLongClick(itemView, position);
        // Always returns false, which reports the long click as not consumed whatever the listener
        // did.
        return false;
    }

}
