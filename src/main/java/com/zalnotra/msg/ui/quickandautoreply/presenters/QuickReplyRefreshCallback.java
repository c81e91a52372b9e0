/*
 * Listener for a save request. On code 200 it asks the owning presenter to reload its quick
 * replies, and it ignores other codes.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.network.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class QuickReplyRefreshCallback implements ResultListener {

    final QuickReplyPresenter presenter;

    QuickReplyRefreshCallback(QuickReplyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(int bizCode, Map<String, Object> out) {
        List<SellerQuickReplyInfo> data = new ArrayList<>();
        if (200 == bizCode) {
            // Reloading replaces the screen's list with the stored set instead of relying on the
            // values that were sent.
            presenter.loadQuickReplies();
        }
    }
}
