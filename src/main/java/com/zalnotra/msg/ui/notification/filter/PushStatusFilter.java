/*
 * Passes a message unless its chat body's ext map has an "isPush" entry that says otherwise.
 */
package com.zalnotra.msg.ui.notification.filter;

import android.taobao.windvane.util.d_2;

import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.Map;

public final class PushStatusFilter implements MessageFilter {

    public PushStatusFilter() {
    }

    @Override
    public final boolean accept(MessageModel message) {
        // The default is to accept, so bodies that are not chat bodies, and ext maps without the
        // key, both pass.
        boolean isAccept = true;
        if (message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            Map<String, Object> bodyExt = message.getBody().getExt();
            if (null != bodyExt && bodyExt.containsKey("isPush")) {
                Object ext = bodyExt.get("isPush");
                // A String goes through Boolean.valueOf, so only "true" in any letter case passes.
                // A Boolean is used as it is. An Integer of zero or less rejects. A positive
                // Integer, a null value or any other type keeps true.
                if (ext instanceof String) {
                    isAccept = Boolean.valueOf((String)ext);
                } else if (ext instanceof Boolean) {
                    isAccept = (Boolean) ext;
                } else if (ext instanceof Integer && ((Integer) ext) <= 0) {
                    isAccept = false;
                }
            }
            d_2.l(2, "notifyFilter", "message.pushStatus = " + isAccept);
        }
        return isAccept;
    }
}
