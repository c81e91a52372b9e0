/*
 * Adapts the recycler view's item-click callback to the message listener: it forwards the item
 * view and position, and drops the recycler argument and the id.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.view.View;

import com.taobao.uikit.feature.view.TRecyclerView;

final class ItemClickForwarder implements TRecyclerView.OnItemClickListener {
    final MessageRecyclerView.OnItemClickListener listener;

    ItemClickForwarder(MessageRecyclerView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(TRecyclerView messageRecyclerView, View itemView, int position, long id) {
        listener.onItemClick(itemView, position);
    }
}
