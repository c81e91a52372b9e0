/*
 * accept returns false for a message whose id ImMessageManager reports as processed, after passing
 * that id and bg to d_2.q.
 */
package com.zalnotra.msg.filter;

import android.taobao.windvane.util.d_2;

import com.zalnotra.android.im.ImMessageManager;
import com.zalnotra.msg.ui.notification.filter.MessageFilter;
import com.taobao.message.orm_common.model.MessageModel;

/**
 * 确保一条消息仅弹一次
 */
public final class ProcessedMessageFilter implements MessageFilter {

    @Override
    public final boolean accept(MessageModel modelMsg) {
        boolean isProcessed = false;
        try {
            isProcessed = ImMessageManager.getInstance().isProcessed(modelMsg.getMessageId());
            if (isProcessed){
                d_2.q(modelMsg.getMessageId(), "bg");
            }
            modelMsg.getMessageId();
        } catch (Throwable unused) {
            // A failure in the lookup lets the message through rather than dropping it.
            return true;
        }
        // 消息已经处理过，不需要重复处理, 拦截
        // 消息没有处理过，后续处理
        return !isProcessed;
    }
}
