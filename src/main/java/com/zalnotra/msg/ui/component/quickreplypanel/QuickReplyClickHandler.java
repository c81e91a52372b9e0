/*
 * Decides what a chip tap does. Items with null or empty text are ignored, and the
 * language-setting action code opens the language dialog and stops there. Any other item is
 * executed by the presenter and then dispatched as an "event_quick_reply_btn_default" event
 * carrying the item.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.taobao.message.uicommon.model.Event;

final class QuickReplyClickHandler implements QuickReplyAdapter.OnQuickReplyClicked {
    final QuickReplyPanel panel;
    QuickReplyClickHandler(QuickReplyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onQuickReplyClick(QuickReplyInfo quickReplyInfo) {
        if (quickReplyInfo != null && !TextUtils.isEmpty(quickReplyInfo.getTxt())) {
            if (TextUtils.equals("IM_USER_LANG_SETTING::", quickReplyInfo.getActionCode())) {
                QuickReplyPanel.showLanguageSetting(panel);
                return;
            }
            if (panel.presenter != null) {
                panel.presenter.executeQuickReply(panel.identifier, panel.pageHandler, quickReplyInfo, panel.accountId);
            }

            // Dispatched even when the presenter is null, so event listeners still receive the
            // tap.
            Event event = new Event("event_quick_reply_btn_default");
            event.arg0 = quickReplyInfo;
            panel.dispatch(event);
        }
    }
}
