/*
 * Handles clicks on pre-sale card buttons: event.arg0 names the button, the matching buyer URL
 * from the PreSaleContent is opened with Dragon, and then a tracking event is sent. Pay-now uses
 * button2UrlAppBuyer and view-order uses button1UrlAppBuyer. A missing message, an empty or
 * unknown action, or an empty URL ends the click without navigating, but the click is still
 * reported consumed. Other event names fall through to BaseMessageHandler.
 */
package com.zalnotra.msg.component.messageflow.message.presale;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.presale.PreSaleContent;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;
import java.util.Map;

public final class PreSaleMessage extends BaseMessageHandler {
    public PreSaleMessage(Context context) {
        super(context);
    }

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO == null || TextUtils.isEmpty((String) event.arg0)) {
                    return true;
                }
                String action = (String) event.arg0;
                // click_type records which button was hit, 0 for pay-now and 1 for view-order, and
                // later picks the tracking event id and spm segment.
                int click_type = 0;
                if (action.equals("click_event_presale_paynow")) {
                    click_type = 0;
                    if (TextUtils.isEmpty(((PreSaleContent)messageVO.content).button2UrlAppBuyer)) {
                        return true;
                    }
                    Dragon.fromUrl(context, ((PreSaleContent)messageVO.content).button2UrlAppBuyer).start();
                } else if (action.equals("click_event_presale_vieworder")) {
                    click_type = 1;
                    if (TextUtils.isEmpty(((PreSaleContent)messageVO.content).button1UrlAppBuyer)) {
                        return true;
                    }
                    Dragon.fromUrl(context, ((PreSaleContent)messageVO.content).button1UrlAppBuyer).start();
                } else {
                    return true;
                }

                // Tracking runs only after navigation has started, and any Throwable it raises is
                // swallowed so a tracking failure cannot escape onEvent.
                try {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("_p_slr", ((PreSaleContent)messageVO.content).masterUserId);
                    paramMap.put("order_id", ((PreSaleContent)messageVO.content).orderId);
                    // The defaults describe the view-order click; click_type 0 swaps both to the
                    // pay variants, so eventSpmB becomes "pay".
                    String eventId = "lazada.im.singlechat_presalecard.view_click";
                    String eventSpmB = "view";
                    if (click_type == 0) { // 点击支付
                        eventId = "lazada.im.singlechat_presalecard.pay_click";
                        eventSpmB = "pay";
                    }
                    TrackUtils.sendControlEvent("single_chat", eventId, paramMap,
                            TrackUtils.join("a2a4p", "single_chat", "presale_card", eventSpmB));
                } catch (Throwable e) {

                }
                return true;
        }
        return super.onEvent(event);
    }
}
