/*
 * Handles clicks on the order-tracking card in a single chat. For a message_click_content event
 * whose arg0 names an action, it starts navigation to one of the buyer URLs stored on the
 * message's WimoContent. It then sends a control event carrying the seller and buyer ids. Every
 * other event name goes to the base handler.
 */
package com.zalnotra.msg.component.messageflow.message.wimo;

import android.content.Context;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.track.TrackUtils;
import com.zalnotra.msg.ui.component.messageflow.message.wimocard.WimoContent;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;

public final class WimoContentEventHandler extends BaseMessageHandler {
    public WimoContentEventHandler(Context context) {
        super(context);
    }

    @Override
    public final boolean onEvent(Event event) {
        if (!"message_click_content".equals(event.name)) {
            return super.onEvent(event);
        }
        MessageVO messageVO = (MessageVO) event.object;
        // A null message, null content or empty action skips both navigation and tracking, yet the
        // method still returns true, so the click counts as handled. content is cast to
        // WimoContent, so another content type throws here.
        if (!(messageVO == null || messageVO.content == null || TextUtils.isEmpty((String) event.arg0))) {
            String sellerId;
            String buyerUid;
            boolean moreOrders;
            WimoContent wimoContent = (WimoContent) messageVO.content;
            String action = (String) event.arg0;
            if (action.equals("click_event_more_orders")) {
                Dragon.fromUrl(this.context, wimoContent.moreOrderViewAPPUrl4Buyer).start();
                sellerId = wimoContent.sellerId;
                buyerUid = wimoContent.buyerUserId;
                moreOrders = true;
            } else if (action.equals("click_event_package_detail")) {
                Dragon.fromUrl(this.context, wimoContent.packageViewAPPUrl4Buyer).start();
                sellerId = wimoContent.sellerId;
                buyerUid = wimoContent.buyerUserId;
                moreOrders = false;
            } else {
                // An unknown action is also reported as handled, with no navigation and no
                // tracking event.
                return true;
            }
            HashMap params = k_2.c("_p_slr", sellerId, "buyer_uid", buyerUid);
            String section;
            String spm;
            // Example: click_event_package_detail leaves moreOrders false, so the event goes out
            // with spm singlechat_ordertracking.pkgdetail_click and section pkgdetail.
            if (moreOrders) {
                section = "moreorders";
                spm = "singlechat_ordertracking.moreorders_click";
            } else {
                section = "pkgdetail";
                spm = "singlechat_ordertracking.pkgdetail_click";
            }
            TrackUtils.sendControlEvent("single_chat", spm, params, TrackUtils.join("a2a4p", "single_chat", "ordertracking", section));
        }
        return true;
    }
}
