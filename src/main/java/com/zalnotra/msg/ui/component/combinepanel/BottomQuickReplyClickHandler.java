/*
 * Fills the chat input with a chosen quick reply. A non-empty pick is merged with any text already
 * typed and written into the owning MessagePanel's input panel. The cursor is then moved and
 * keyboard focus is requested.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.app.Activity;
import android.text.TextUtils;

import com.zalnotra.msg.ui.component.bottomquickreply.BottomQuickReplyPanel;

final class BottomQuickReplyClickHandler implements BottomQuickReplyPanel.ReplyClickListener {
    final MessagePanel outerPanel;

    BottomQuickReplyClickHandler(MessagePanel panel) {
        outerPanel = panel;
    }

    @Override
    public final void onReplySelected(String reply) {
        // Empty or null picks are ignored, so the input and focus stay untouched.
        if (!TextUtils.isEmpty(reply)) {
            String oldText = outerPanel.inputPanel.getInputText().toString();
            if (!TextUtils.isEmpty(oldText)) {
                reply = android.taobao.windvane.embed.a_2.a(oldText, reply);
            }

            outerPanel.inputPanel.setInputText(reply);

            // A failure while moving the cursor is swallowed, so the focus request below still
            // runs.
            try {
                outerPanel.inputPanel.getChatText().setSelection(reply.length() - 1);
            } catch (Exception exception) {
            }

            outerPanel.getInputPanel().requestInputFocus((Activity)outerPanel.context);
        }

    }
}
