/*
 * Responds to a long press on a message's content by building a list of action keys and a matching
 * list of localized titles, then passing both to the dialog helper. A message with status 13 gets
 * "resend" before "delete", and every other message gets only "delete". Other event names fall
 * through untouched.
 */
package com.zalnotra.msg.ui.component.messageflow.message.express;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.SerializableBox;

import java.util.ArrayList;

public final class MessageLongClickListener extends SerializableBox implements EventListener {
    private MessageActionDialogHelper presenter;

    public MessageLongClickListener(MessageActionDialogHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_long_click_content": {
                // This expects the event object to be a MessageVO whose tag is a MessageDO; any
                // other shape throws ClassCastException.
                final MessageDO messageDO = (MessageDO) ((MessageVO) event.object).tag;
                final ArrayList<String> actionArray = new ArrayList<>();
                ArrayList<String> actionTitles = new ArrayList<>();
                // 13: message failed to send
                if (messageDO.messageStatus == 13) {
                    actionArray.add("resend");
                    actionTitles.add(presenter.getString(R.string.lazada_im_btn_resend));
                }
                actionArray.add("delete");
                actionTitles.add(presenter.getString(R.string.lazada_im_btn_delete));
                // Both lists are filled in the same order, so position i in each describes the
                // same action, for example index 0 holds "resend" and its title.
                presenter.showActionDialog(messageDO, actionArray, actionTitles, null);
            }
            break;
        }
        // Returns false for every event, including the one it handled.
        return false;
    }
}
