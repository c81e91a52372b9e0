/*
 * Opens the scheme carried in event.arg1 when a content click comes from a product list item,
 * which event.arg0 identifies. Every content click is reported handled even when nothing opens;
 * other events go to BaseMessageHandler.
 */
package com.zalnotra.msg.component.messageflow.message.productlist;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.msg.component.messageflow.message.base.BaseMessageHandler;
import com.zalnotra.nav.Dragon;
import com.taobao.message.uicommon.model.Event;

public final class ProductListMessage extends BaseMessageHandler {
    public ProductListMessage(Context context) {super(context);}

    @Override
    public final boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                if (event.arg0 == "click_event_productlist_item") {
                    String scheme = (String) event.arg1;
                    // An empty or null scheme opens nothing.
                    if (!TextUtils.isEmpty(scheme)) {
                        Dragon.fromUrl(context, scheme).start();
                    }
                }
                return true;
        }
        return super.onEvent(event);
    }
}
