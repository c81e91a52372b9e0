/*
 * A filter whose accept returns false for every message.
 */
package com.zalnotra.msg.ui.notification.filter;

import com.taobao.message.orm_common.model.MessageModel;

public final class RejectAllFilter implements MessageFilter {

    @Override
    public final boolean accept(MessageModel message) {
        return false;
    }
}
