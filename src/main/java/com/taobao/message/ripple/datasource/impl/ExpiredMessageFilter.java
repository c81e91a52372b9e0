/*
 * A MessageFilter that MessageDatasourceImpl installs in its read path. It changes the status of
 * matching models in place within the given list, persists only the changed ones with a single
 * replaceBatch call, and returns the same list object.
 */
package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages with status 11 or 12 whose send time is more than five minutes old
 * are switched to status 13 and written back.
 */
public final class ExpiredMessageFilter implements MessageFilter {
    private MessageDao messageDao;

    /**
     * The same dao that MessageDatasourceImpl reads through, so rewritten rows land in the table
     * it queries.
     */
    public ExpiredMessageFilter(MessageDao messageDao) {
        this.messageDao = messageDao;
    }

    @Override
    public final List<MessageModel> filter(List<MessageModel> messages, CallContext context) {
        // Null or empty input is returned unchanged, with no database access.
        if (messages != null && !messages.isEmpty()) {
            ArrayList expiredMessages = new ArrayList();

            for (MessageModel message : messages) {
                if (
                        message.getStatus() == 12 || message.getStatus() == 11) {
                    // Age is c_2.i() minus sendTime. A difference of 300001 switches the status;
                    // exactly 300000 does not.
                    if (com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.i() - message.getSendTime() > 300000L) {
                        message.setStatus(13);
                        expiredMessages.add(message);
                    }
                }
            }

            if (!expiredMessages.isEmpty()) {
                // The write is skipped when nothing changed, so the database is only touched when
                // a message was rewritten.
                messageDao.replaceBatch(expiredMessages);
            }
        }

        return messages;
    }
}
