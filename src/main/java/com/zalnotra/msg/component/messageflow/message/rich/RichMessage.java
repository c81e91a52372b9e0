/*
 * Handles clicks on rich messages, where RichContent.contentType selects the card kind: 2 is a
 * product card and 1 is an order card. Each kind sends its own chatarea click tracking event with
 * an spm built from the UTtracer context and then picks a URL, which is opened with Dragon if it
 * is non-empty. Any other content type neither tracks nor navigates, but the click is still
 * consumed.
 */
package com.zalnotra.msg.component.messageflow.message.rich;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.rich.RichContent;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.utils.OrderUrlUtils;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;
import java.util.Map;

public final class RichMessage extends BaseMessageHandler {
    public RichMessage(Context context) {super(context);}

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                RichContent content = (RichContent) messageVO.content;
                Map<String, String> args = new HashMap<>();
                // actionUrl stays null unless a known contentType sets it, which turns the final
                // navigation step into a no-op.
                String actionUrl = null;
                if (content.contentType == 2) {
                    String spm = ((UTtracer)context).getSpmABValue() + "." + "chatarea" + "." + "productcard";
                    args.put("spm", spm);

                    UserTrackHelper.trackEvent(((UTtracer)context).getUTPageName(),
                            "chatarea.productcard_click",
                            null,
                            args);
                    actionUrl = content.actionUrl;
                }
                else if(content.contentType == 1) {

                    String spm = ((UTtracer)context).getSpmABValue() + "." + "chatarea" + "." + "ordercard";
                    args.put("spm", spm);

                    UserTrackHelper.trackEvent(((UTtracer)context).getUTPageName(),
                            "chatarea.ordercard_click",
                            null,
                            args);

                    // The order URL comes from OrderUrlUtils for content.orderId, and the spm is
                    // appended as a query parameter only when a URL came back; spm
                    // "x.y.chatarea.ordercard" adds "&spm=x.y.chatarea.ordercard".
                    actionUrl = OrderUrlUtils.getOrderUrl(context, content.orderId);
                    if (!TextUtils.isEmpty(actionUrl)) {
                        actionUrl += "&spm=" + spm;
                    }
                }

                if(!TextUtils.isEmpty(actionUrl)) {
                    Dragon.fromUrl(context, actionUrl).start();
                }
                return true;
        }
        return super.onEvent(event);
    }
}
