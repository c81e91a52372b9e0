/*
 * Handles a click on a product card message: when the ProductContent has an actionUrl it is opened
 * with Dragon, and a chatarea.productcard_click tracking event is sent whether or not a URL was
 * present. A null content skips both, but the click is still consumed; other events go to
 * BaseMessageHandler.
 */
package com.zalnotra.msg.component.messageflow.message.product;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductContent;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;
import java.util.Map;

public final class ProductMessage extends BaseMessageHandler {
    public ProductMessage(Context context) {super(context);}

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;
                ProductContent content = (ProductContent) messageVO.content;
                if (content != null) {
                    if (!TextUtils.isEmpty(content.actionUrl)) {
                        Dragon.fromUrl(context, content.actionUrl).start();
                    }

                    //UT
                    Map<String, String> args = new HashMap<>();
                    // The context is cast to UTtracer, so the hosting Context must implement it;
                    // the spm is its AB value plus ".chatarea.productcard", so "x.y" gives
                    // "x.y.chatarea.productcard".
                    String spm = ((UTtracer)context).getSpmABValue() + "." + "chatarea" + "." + "productcard";
                    args.put("spm", spm);

                    UserTrackHelper.trackEvent(((UTtracer)context).getUTPageName(),
                            "chatarea.productcard_click",
                            null,
                            args);
                }
                return true;
        }
        return super.onEvent(event);
    }
}
