/*
 * Reacts to events from rich message views. A long click on content opens an action menu through
 * MessageActionDialogHelper. A content click calls onContentClicked and then sends an
 * IM_Card_Click tracking event carrying ids taken from the message. Subclasses add click behavior
 * by overriding onContentClicked and can change the menu by overriding showLongClickMenu. onEvent
 * returns false for every event.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductContent;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.SerializableBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RichMessageEventListener<RichMessageContent extends MessageContent> extends SerializableBox implements EventListener {
    protected MessageActionDialogHelper actionHelper;

    @Override
    public boolean onEvent(Event event) {
        String name = event.name;
        if (!name.equals("message_long_click_content")) {
            if (name.equals("message_click_content")) {
                MessageVO object = (MessageVO) event.object;
                onContentClicked();
                HashMap params = new HashMap();
                params.put("msgId", ((MessageVO) event.object).code.getId());
                params.put("cardType", ((MessageVO)event.object).type);
                Object value = ((MessageVO) event.object).content;
                // objectId comes from a ProductContent itemId or a VoucherContent voucherId; other
                // content types leave it out.
                if (value instanceof ProductContent) {
                    params.put("objectId", ((ProductContent) value).itemId);
                }
                value = ((MessageVO) event.object).content;
                if (value instanceof VoucherContent) {
                    params.put("objectId", ((VoucherContent) value).voucherId);
                }
                value = object.tag;
                // Fields from the underlying MessageDO are added only when the message's tag holds
                // one; cardType is then put again with the same value.
                if (value instanceof MessageDO) {
                    MessageDO messageDO = (MessageDO) value;
                    value = messageDO.bodyExt;
                    // fromAppKey is copied only when bodyExt exists and contains that key.
                    if (value != null && ((Map) value).containsKey("fromAppKey")) {
                        params.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
                    }
                    params.put("messageId", messageDO.messageCode.getId());
                    params.put("senderId", object.senderId);
                    params.put("receiverId", messageDO.receiverId);
                    params.put("cardType", object.type);
                    // Times and read status are stored as strings by concatenating them with an
                    // empty string.
                    params.put("sendTime", messageDO.sendTime + "");
                    params.put("currentTime", System.currentTimeMillis() + "");
                    params.put("readStatus", messageDO.readStatus + "");
                }
                ConfigManager.getInstance().getMessageUTTrackProvider().trackEvent("IM_Card_Click", params);
            }
        } else {
            showLongClickMenu((MessageVO) event.object);
        }
        return false;
    }

    protected void onContentClicked() {
    }

    protected void showLongClickMenu(MessageVO<RichMessageContent> vo) {
        // vo.tag must be a MessageDO. The menu is built as parallel key and title lists, and
        // delete is always included.
        MessageDO message = (MessageDO) vo.tag;
        ArrayList actionKeys = new ArrayList();
        ArrayList actionTitles = new ArrayList();
        // Status 13 puts resend first, giving the menu resend, delete; the same status also keeps
        // recall out.
        if (((MessageDO) vo.tag).messageStatus == 13) {
            actionKeys.add("resend");
            actionTitles.add(this.actionHelper.getString(R.string.lazada_im_btn_resend));
        }

        actionKeys.add("delete");
        actionTitles.add(this.actionHelper.getString(R.string.lazada_im_btn_delete));
        // own messages can be recalled within two minutes of sending
        if (((MessageDO) vo.tag).messageStatus != 13) {
            // The elapsed time is absolute, so a send time ahead of the clock also counts. A
            // message sent 90000 ms ago with direction 0 adds recall, while one sent 150000 ms ago
            // does not.
            long elapsed = Math.abs(System.currentTimeMillis() - ((MessageDO) vo.tag).sendTime);
            if (elapsed <= 120000L && vo.direction == 0) {
                actionKeys.add("recall");
                actionTitles.add(this.actionHelper.getString(R.string.global_im_recall_title));
            }
        }

        // The completion callback is null, and none of the keys built here reach the branch that
        // calls it.
        this.actionHelper.showActionDialog(message, actionKeys, actionTitles, null);
    }

    public RichMessageEventListener(MessageActionDialogHelper actionHelper) {
        super();
        this.actionHelper = actionHelper;
    }
}
