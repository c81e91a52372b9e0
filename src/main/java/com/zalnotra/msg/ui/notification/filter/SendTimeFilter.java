/*
 * Passes messages whose send time is within an age limit fixed when the filter is built.
 */
package com.zalnotra.msg.ui.notification.filter;

import com.taobao.message.orm_common.model.MessageModel;

public final class SendTimeFilter implements MessageFilter {

    private long maxAgeMillis;

    public SendTimeFilter(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public final boolean accept(MessageModel message) {
        // A non-positive limit or an unknown send time lets the message through
        if (this.maxAgeMillis <= 0 || message.getSendTime() <= 0) {
            return true;
        }

        // Accepts when c_2.i() minus the send time is at most the limit. For example, with a limit
        // of 60000, a gap of 60000 passes and a gap of 60001 rejects.
        return com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.i() - message.getSendTime() <= this.maxAgeMillis;
    }
}
