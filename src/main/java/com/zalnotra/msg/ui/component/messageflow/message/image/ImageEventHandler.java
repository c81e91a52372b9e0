/*
 * Handles two events for image messages. A long press on the content builds an action menu and
 * shows it through MessageActionDialogHelper. An "aus_get_url" event stores a resolved image url
 * in the message's local data and saves it through the session's ServiceCallback service.
 * ImageMessageView.createContent later reads that stored "realImageUrl" back as imageUrl. Both
 * branches cast event.object to MessageVO and its tag to MessageDO, and onEvent returns false in
 * every case.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.ServiceCallback;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.MessagePlatform;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.SerializableBox;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageEventHandler extends SerializableBox implements EventListener {
    private MessageActionDialogHelper menuHelper;
    private String sessionId;

    public ImageEventHandler(String sessionId, MessageActionDialogHelper menuHelper) {
        this.sessionId = sessionId;
        this.menuHelper = menuHelper;
    }

    @Override
    public final boolean onEvent(Event event) {
        if ("message_long_click_content".equals(event.name)) {
            MessageVO messageVO = (MessageVO) event.object;
            MessageDO messageDO = (MessageDO) messageVO.tag;
            // actions and titles are parallel lists: each action key sits at the same index as its
            // display title, so entries must be added in pairs.
            ArrayList actions = new ArrayList();
            ArrayList titles = new ArrayList();
            if (messageDO.messageStatus == 13) {
                actions.add("resend");
                titles.add(this.menuHelper.getString(R.string.lazada_im_btn_resend));
            }
            actions.add("delete");
            titles.add(this.menuHelper.getString(R.string.lazada_im_btn_delete));
            if (messageVO.direction == 1) {
                actions.add("Report");
                titles.add(this.menuHelper.getString(R.string.im_biz_report_title));
            }
            // Recall is offered only for direction 0, a status other than 13, and a sendTime
            // within 120000 ms of now in either direction; for example, a message sent 90 s ago
            // qualifies and one sent 3 min ago does not.
            if (messageDO.messageStatus != 13 && Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= 120000 && messageVO.direction == 0) {
                actions.add("recall");
                titles.add(this.menuHelper.getString(R.string.global_im_recall_title));
            }
            this.menuHelper.showActionDialog(messageDO, actions, titles, null);
        } else if ("aus_get_url".equals(event.name)) {
            MessageVO messageVO = (MessageVO) event.object;
            MessageDO messageDO = (MessageDO) messageVO.tag;
            String realImageUrl = (String) event.arg1;
            // Unlike the long-click branch, this one tolerates a null tag or an empty url by doing
            // nothing.
            if (!(messageDO == null || TextUtils.isEmpty(realImageUrl))) {
                ArrayList messages = new ArrayList();
                if (messageDO.localData == null) {
                    messageDO.localData = new HashMap();
                }
                messageDO.localData.put("realImageUrl", realImageUrl);
                messages.add(messageDO);
                CallContext context = CallContext.create(this.sessionId);
                // The update is scoped to this handler's sessionId, both in the CallContext and in
                // the service lookup.
                MessagePlatform.getPlatform().getService(ServiceCallback.class, this.sessionId).updateMessages(messages, context);
            }
        }
        return false;
    }
}
