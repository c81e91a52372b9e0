/*
 * Forwards the text of a clicked quick reply to the panel's item listener. It skips null items,
 * empty text, and a panel with no listener set.
 */
package com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel;

import android.text.TextUtils;

import com.zalnotra.msg.ui.quickandautoreply.adapters.SellerQuickReplyAdapter;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;

final class PanelClickForwarder implements SellerQuickReplyAdapter.OnQuickReplyClicked {
    /**
     * itemClickListener is read at click time, so a listener set after construction still receives
     * clicks.
     */
    final SellerQuickReplyPanel panel;

    PanelClickForwarder(SellerQuickReplyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onQuickReplyClick(SellerQuickReplyInfo item) {
        if (item != null && !TextUtils.isEmpty(item.value) && this.panel.itemClickListener != null) {
            this.panel.itemClickListener.onItemSelected(item.value);
        }
    }
}
