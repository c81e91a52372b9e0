/*
 * Handles a click on an RTM card message by sending a chatarea.rtm_click tracking event that
 * carries six fields of the RtmContent. It then opens the content's viewAPPUrl4Buyer with Dragon
 * when that URL is non-empty. The click is reported consumed, and other events go to
 * BaseMessageHandler.
 */
package com.zalnotra.msg.component.messageflow.message.rtm;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmContent;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;
import java.util.Map;

public final class RtmMessage extends BaseMessageHandler {
    public RtmMessage(Context context) {super(context);
    }

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                RtmContent content = (RtmContent) messageVO.content;

                //UT
                Map<String, String> args = new HashMap<>();

                // The tracking map copies each content field as it is, including the buyer URL, so
                // tracking is sent before navigation and even when the URL is empty.
                args.put("brandId", content.brandId);
                args.put("refundOrderDate", content.refundOrderDate);
                args.put("refundOrderId", content.refundOrderId);
                args.put("sellerId", content.sellerId);
                args.put("targetUserId", content.targetUserId);
                args.put("viewAPPUrl4Buyer", content.viewAPPUrl4Buyer);
                // The page name comes from the context cast to UTtracer, so the host Context must
                // implement it.
                UserTrackHelper.trackEvent(((UTtracer)context).getUTPageName(),
                        "chatarea.rtm_click",
                        null,
                        args);

                if (!TextUtils.isEmpty(content.viewAPPUrl4Buyer)) {
                    Dragon.fromUrl(context, content.viewAPPUrl4Buyer).start();
                }
                return true;
        }
        return super.onEvent(event);
    }
}
