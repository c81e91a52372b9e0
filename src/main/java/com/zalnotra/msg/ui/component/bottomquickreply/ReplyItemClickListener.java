/*
 * Reports a tap on one adapter row: it reads the adapter's item at the stored position and passes
 * it to the adapter's item listener. Taps are ignored while no listener is set.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.view.View;

final class ReplyItemClickListener implements View.OnClickListener {

    final QuickReplyListAdapter adapter;

    final int position;

    ReplyItemClickListener(QuickReplyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(adapter.items.get(position));
        }
    }
}
