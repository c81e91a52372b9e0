/*
 * Passes a chat message only when its read status is 0, and passes every message whose body is
 * missing or is not a chat body.
 */
package com.zalnotra.msg.ui.notification.filter;

import android.taobao.windvane.util.d_2;

import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

public final class ReadStatusFilter implements MessageFilter {

    public ReadStatusFilter() {
    }

    @Override
    public final boolean accept(MessageModel message) {
        if (message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            ChatMessageBody body = message.getBody();
            d_2.l(2, "notifyFilter", "message.readStatus = " + (body.getReadStatus() == 0));
            // Any status other than 0, such as 1, rejects the message.
            return body.getReadStatus() == 0;
        }
        return true;
    }
}
