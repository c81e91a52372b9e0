/*
 * Builds the action menu shown when a rich message's content is long-pressed and hands it to the
 * dialog helper. actionList holds the command keys and actionTextList the matching labels at the
 * same index.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rich;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.SerializableBox;

import java.util.ArrayList;
import java.util.List;

public final class RichMessageLongClickListener extends SerializableBox implements EventListener {
    private MessageActionDialogHelper host;

    public RichMessageLongClickListener(MessageActionDialogHelper host) {
        this.host = host;
    }

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_long_click_content":
                MessageVO item = (MessageVO)event.object;
                MessageDO messageDO = (MessageDO)item.tag;
                ArrayList<String> actionList = new ArrayList<>();
                ArrayList<String> actionTextList = new ArrayList<>();
                // A message whose status is 13 gets resend first, and delete is then added in
                // every case.
                if (messageDO.messageStatus == 13) {
                    actionList.add("resend");
                    actionTextList.add(host.getString(R.string.lazada_im_btn_resend));
                }
                actionList.add("delete");
                actionTextList.add(host.getString(R.string.lazada_im_btn_delete));
                // Recall is offered only when status is not 13, direction is 0, and the send time
                // is within 120000 ms (two minutes) of now. The difference is taken as absolute,
                // so a send time up to two minutes ahead also passes.
                if (messageDO.messageStatus != 13 && Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= (long)(2 * 1000 * 60) && item.direction == 0) {
                    actionList.add("recall");
                    actionTextList.add(host.getString(R.string.global_im_recall_title));
                }

                host.showActionDialog(messageDO, actionList, actionTextList, null);
            // The case has no break, so after showing the dialog it runs into default and onEvent
            // returns false for every event.
            default:
                return false;
        }
    }
}
