/*
 * Decides, through accept, whether a message passes a notification filter.
 */
package com.zalnotra.msg.ui.notification.filter;

import com.taobao.message.orm_common.model.MessageModel;

public interface MessageFilter {

    boolean accept(MessageModel message);
}
