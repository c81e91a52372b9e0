package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDao;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a batch of messages into the message table and keeps the mixed inbox segments in step.
 * The mode says how: SAVE inserts new messages, UPDATE rewrites messages already stored, CHECK and
 * any other mode (filterMessages passes the page size of a server page) insert or replace (messages
 * that may or may not be stored yet).
 * The messages written are kept for getMergedMessages.
 */
final class MessageMerger {

    static final int SAVE = 1;
    static final int UPDATE = 2;
    static final int CHECK = 3;

    private final MessageDao messageDao;
    private final MixInboxHelper segmentHelper;
    private final ArrayList mergedMessages = new ArrayList();

    MessageMerger(MessageDao messageDao, MixInboxHelper segmentHelper) {
        this.messageDao = messageDao;
        this.segmentHelper = segmentHelper;
    }

    /**
     * Returns false for a null or empty batch or a failed write, otherwise the inbox update's
     * result. Entries that are not MessageModel are dropped first.
     */
    final boolean mergeMessages(List models, int mode) {
        if (models == null || models.isEmpty()) {
            return false;
        }
        ArrayList<MessageModel> messages = new ArrayList<>();
        for (Object model : models) {
            if (model instanceof MessageModel) {
                messages.add((MessageModel) model);
            }
        }
        boolean written;
        int inboxType;
        if (mode == SAVE) {
            written = messageDao.addBatch(messages);
            inboxType = 0;
        } else if (mode == UPDATE) {
            written = messageDao.updateBatch(messages);
            inboxType = 2;
        } else {
            written = messageDao.replaceBatch(messages);
            inboxType = 0;
        }
        if (!written) {
            return false;
        }
        // Kept only after the write succeeded but before the inbox update, so a failed inbox
        // update still leaves them listed.
        mergedMessages.addAll(messages);
        return segmentHelper.updateInboxes(messages, inboxType);
    }

    /**
     * Returns the live list, not a copy; it grows across calls.
     */
    final ArrayList getMergedMessages() {
        return mergedMessages;
    }
}
