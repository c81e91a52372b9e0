/*
 * Handles taps on order-confirmation cards in a chat. A content click carries a sub-event in arg0:
 * "change" either opens the buyer's view URL or shows a localised hint and logs a change click,
 * while "confirm" marks the stored message as confirmed, hands it to the SendMessageListener's
 * onUpdateMessage and logs a confirm click. Every other event falls through to the base avatar
 * handling.
 */
package com.zalnotra.msg.component.messageflow.message.coi;

import android.content.Context;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.coicard.CoiContent;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.sendmessage.SendMessageListener;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.nav.Dragon;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CoiMessage extends BaseMessageHandler {

    private SendMessageListener messageUpdater;

    /**
     * Logs the order button click: action 0 records a confirm, any non-zero value a change, e.g.
     * action 1 gives type "change" and control "singlechat_change_click".
     */
    private static void trackOrderAction(int action, String sellerId, String buyerId) {
        HashMap param = k_2.c("_p_slr", sellerId, "buyer_uid", buyerId);
        String type = "confirm";
        String control = "singlechat_orderconfirm.confirm_click";
        if (action != 0) { // change
            type = "change";
            control = "singlechat_change_click";
        }
        TrackUtils.sendControlEvent("single_chat", control, param, TrackUtils.join("a2a4p", "single_chat", "orderconfirm", type));
    }

    public CoiMessage(Context context, MessageListFragment messageUpdater) {
        super(context);
        this.messageUpdater = messageUpdater;
    }

    @Override
    public final boolean onEvent(Event e) {
        switch (e.name) {
            case "message_click_content":
                MessageVO msgVO = (MessageVO) e.object;
                // An empty or missing sub-event, or a null message, does nothing yet still returns
                // true below, so the base handler never sees content clicks.
                if (msgVO != null && !TextUtils.isEmpty((String) e.arg0)) {
                    String event = (String) e.arg0;

                    if (event.equals("click_event_change")) {
                        Object coiObject = msgVO.content;
                        if (coiObject != null) {
                            CoiContent coiContent = (CoiContent) coiObject;
                            // A buyer view URL takes priority and skips both the hint and the
                            // tracking call.
                            if (!TextUtils.isEmpty(coiContent.viewAPPUrl4Buyer)) {
                                Dragon.fromUrl(context, coiContent.viewAPPUrl4Buyer).start();
                            } else {
                                if (!TextUtils.isEmpty(coiContent.changeTxt)) {
                                    try {
                                        // changeTxt holds a JSON object keyed by language subtag,
                                        // and the current app language's subtag picks the text to
                                        // show; any parse or lookup failure is swallowed so the
                                        // click still gets tracked.
                                        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
                                        String changeTxt = i18NMgt.getENVLanguage().getSubtag();
                                        Map<String, String> changeTxtMap = (Map<String, String>) JSON.parse(coiContent.changeTxt);
                                        String changeTxtResponse = changeTxtMap.get(changeTxt);
                                        Toast.makeText(context, changeTxtResponse, Toast.LENGTH_SHORT).show();
                                    } catch (Exception ex) {
                                    }
                                }
                                trackOrderAction(1, coiContent.sellerId, coiContent.buyserUserId);
                            }
                        }
                    } else if (event.equals("click_event_confirm")) {
                        // The message's tag must be the MessageDO behind this view; localData is
                        // created on first use so the confirm flag can be stored.
                        MessageDO messageDo = (MessageDO) msgVO.tag;
                        if (messageDo.localData == null) {
                            messageDo.localData = new HashMap<>();
                        }
                        messageDo.localData.put("confirm_status", "1");
                        ArrayList<MessageDO> messageList = new ArrayList<>();
                        messageList.add(messageDo);
                        // The update call takes a list, so the single changed message is wrapped
                        // in one.
                        messageUpdater.onUpdateMessage(messageList);
                        Object coiObject2 = msgVO.content;
                        if (coiObject2 != null) {
                            CoiContent coiContent2 = (CoiContent) coiObject2;
                            trackOrderAction(0, coiContent2.sellerId, coiContent2.buyserUserId);
                        }
                    }
                }
                return true;

            default:
                return super.onEvent(e);
        }
    }

}
