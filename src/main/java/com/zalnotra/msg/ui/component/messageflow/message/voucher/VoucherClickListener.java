/*
 * Handles a tap on the voucher card's collect button. It records a click event with message
 * details to two tracking providers, then sends the voucher's action code as a quick-reply action.
 * The action goes to the seller's master user id, together with a localized toast string.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import android.view.View;
import android.widget.TextView;

import com.zalnotra.msg.ui.util.ActionRouter;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;

final class VoucherClickListener implements View.OnClickListener {

    final TextView button;
    final MessageVO message;

    VoucherClickListener(TextView button, MessageVO message) {
        this.button = button;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String collect = button.getContext().getResources().getString(R.string.global_im_laz_voucher_coupon_add_toast);

        HashMap<String, String> mapel = new HashMap<>();
        mapel.put("msgId", message.code.getId());
        mapel.put("cardType", message.type);
        // The cast assumes the message content is a VoucherContent, as
        // VoucherMessageComponent.createContent produces.
        mapel.put("objectId", ((VoucherContent) message.content).voucherId);
        // Extra fields are added only when the tag is a MessageDO; fromAppKey is added only if
        // bodyExt holds it, and is converted with toString.
        if (message.tag instanceof MessageDO) {
            MessageDO messageExt = ((MessageDO) message.tag);
            if (messageExt.bodyExt != null && messageExt.bodyExt.containsKey("fromAppKey")) {
                mapel.put("fromAppKey", messageExt.bodyExt.get("fromAppKey").toString());
            }
            mapel.put("messageId", messageExt.messageCode.getId());
            mapel.put("senderId", message.senderId);
            mapel.put("receiverId", messageExt.receiverId);
            mapel.put("cardType", message.type);
            mapel.put("sendTime", messageExt.sendTime + "");
            // currentTime is taken at click time in epoch milliseconds, so it can be compared with
            // sendTime.
            mapel.put("currentTime", System.currentTimeMillis() + "");
            mapel.put("readStatus", messageExt.readStatus + "");
        }
        ConfigManager.getInstance().getMessageUTTrackProvider().trackEvent("IM_Card_Click", mapel);
        ConfigManager.getInstance().getUtTrackProvider().commitEvent("Page_IM_detail", 2101, "IM_Card_Click", mapel);
        VoucherContent content = (VoucherContent) message.content;
        ActionRouter.sendQuickReplyAction(content.actionCode, content.sellerMasterUserId, true, collect);
    }
}
