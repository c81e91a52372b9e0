/*
 * Handles long clicks on message content by opening an action dialog through
 * MessageActionDialogHelper. For a message_long_click_content event it offers resend when the
 * message status is 13 and always offers delete, passing action keys together with their localized
 * labels.
 */
package com.zalnotra.msg.ui.component.messageflow.message.error;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.SerializableBox;

import java.util.ArrayList;
import java.util.List;

public final class ErrorMessageLongClickListener extends SerializableBox implements EventListener {

    private MessageActionDialogHelper messageFlow;

    public ErrorMessageLongClickListener(MessageActionDialogHelper messageFlow) {
        this.messageFlow = messageFlow;
    }

    @Override
    public boolean onEvent(Event event) {
        // A switch on a null event name throws NullPointerException, so events must carry a name.
        switch (event.name) {
            case "message_long_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                // The event object must be a MessageVO whose tag is a MessageDO; any other object
                // makes these casts throw.
                MessageDO messageDO = (MessageDO) messageVO.tag;
                // items and texts are parallel by index: status 13 gives [resend, delete], any
                // other status just [delete].
                ArrayList<String> items = new ArrayList<>();
                ArrayList<String> texts = new ArrayList<>();
                if(messageDO.messageStatus == 13) {
                    items.add("resend");
                    texts.add(messageFlow.getString(R.string.lazada_im_btn_resend));
                }
                items.add("delete");
                texts.add(messageFlow.getString(R.string.lazada_im_btn_delete));

                messageFlow.showActionDialog(messageDO, items, texts,
                                               null);

            default:
                break;
        }
        // Returns false in every case, including after the dialog is shown.
        return false;
    }
}
