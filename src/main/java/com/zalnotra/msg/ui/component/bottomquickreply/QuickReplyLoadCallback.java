package com.zalnotra.msg.ui.component.bottomquickreply;

import com.zalnotra.msg.ui.quickandautoreply.QuickReplyRepository;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;

import java.util.List;

/**
 * Fills the screen's reply list (the same list object the adapter holds) with the loaded reply
 * texts and refreshes the list.
 */
final class QuickReplyLoadCallback implements QuickReplyRepository.QuickRepliesCallback {
    final QuickReplyListActivity activity;

    QuickReplyLoadCallback(QuickReplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(List<SellerQuickReplyInfo> replies) {
        // Cleared in place, not replaced: the adapter holds this same list. A null or empty load
        // leaves it empty.
        activity.replies.clear();
        if (replies != null) {
            for (SellerQuickReplyInfo reply : replies) {
                // Replies without a text are skipped.
                if (reply != null && reply.value != null) {
                    activity.replies.add(reply.value);
                }
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
