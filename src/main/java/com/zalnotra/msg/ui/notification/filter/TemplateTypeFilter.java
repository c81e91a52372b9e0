/*
 * Rejects chat messages whose template type is 2 and passes all other chat messages.
 */
package com.zalnotra.msg.ui.notification.filter;

import android.taobao.windvane.util.d_2;

import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

public final class TemplateTypeFilter implements MessageFilter {

    public TemplateTypeFilter() {
    }

    @Override
    public final boolean accept(MessageModel message) {
        if (message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            d_2.l(2, "notifyFilter", "templateType = " + message.getBody().getTemplateType());
            return message.getBody().getTemplateType() != 2;
        }
        // Unlike the read and push filters, a missing body or one that is not a chat body fails
        // here.
        return false;
    }
}
