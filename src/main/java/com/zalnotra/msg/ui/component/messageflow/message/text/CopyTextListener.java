/*
 * Completion callback handed to the long-press action dialog. It copies the message's text to the
 * clipboard and then reports the copy to the flow view's event handler. It picks text by the same
 * rule TextMessageView uses for display, reading the per-message translation toggle from the "im"
 * preference store under "showTranslateText" plus the message code id, with a default of true.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.text.TextUtils;

import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.taobao.message.uicommon.listener.CompletionCallback;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

final class CopyTextListener implements CompletionCallback<String, Object> {
    final MessageLongClickHandler owner;
    final MessageVO            message;

    CopyTextListener(MessageLongClickHandler owner, MessageVO message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onComplete() {
        final String key = "showTranslateText" + this.message.code.getId();
        SharedPreferencesStorage storage = ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("im", 0));
        boolean isShowTranslateText = storage.getBoolean(key, true);
        // Translated text is copied only when buyerFlag is "1", the toggle is on and translateText
        // is non-empty. For example, buyerFlag "1" with an empty translateText copies title.
        if(TextUtils.equals(((TextContent) this.message.content).buyerFlag, "1") && isShowTranslateText && !TextUtils.isEmpty(((TextContent) this.message.content).translateText)) {
            MessageLongClickHandler.copyToClipboard(this.owner, ((TextContent) this.message.content).translateText);
        } else {
            MessageLongClickHandler.copyToClipboard(this.owner, ((TextContent) this.message.content).title);
        }

        // The event fires whatever the clipboard outcome, but only when both the flow view and its
        // event handler exist.
        if (this.owner.flowView != null && this.owner.flowView.getEventHandler() != null)
            this.owner.flowView.getEventHandler().onEvent(new Event("event_long_click_copy"));
    }
}
