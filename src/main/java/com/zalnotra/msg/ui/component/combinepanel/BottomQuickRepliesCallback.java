/*
 * Turns the quick replies loaded by the repository into their plain texts and hands them, in their
 * loaded order, to the panel's bottom quick reply list.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import com.zalnotra.msg.ui.quickandautoreply.QuickReplyRepository;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the loaded quick replies (their texts) in the panel's bottom quick reply list.
 */
final class BottomQuickRepliesCallback implements QuickReplyRepository.QuickRepliesCallback {
    final MessagePanel outerPanel;

    BottomQuickRepliesCallback(MessagePanel panel) {
        outerPanel = panel;
    }

    @Override
    public final void onLoaded(List<SellerQuickReplyInfo> replies) {
        List<String> texts = new ArrayList<>();
        // A null list still sends an empty list to the panel; null entries and entries without
        // text are skipped, e.g. three replies with one null value give two texts.
        if (replies != null) {
            for (SellerQuickReplyInfo reply : replies) {
                if (reply != null && reply.value != null) {
                    texts.add(reply.value);
                }
            }
        }
        outerPanel.bottomQuickReplyPanel.setQuickReplyList(texts);
    }
}
