/*
 * Click handler bound to one adapter row: on click it looks up the item at its stored position in
 * the adapter's list and forwards it to the adapter's listener, if one is set.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final QuickReplyAdapter adapter;
    final int position;

    ItemClickListener(QuickReplyAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onQuickReplyClick(adapter.items.get(position));
        }
    }
}
