/*
 * Message store for one identifier that combines a MessageDao, a MixInboxHelper and a chain of
 * MessageFilter steps behind a ReentrantReadWriteLock. Reads run under the read lock, exclude rows
 * with status 1, pass through every filter in order, and are then converted with
 * MessageUtils.convertAllForDatabase. Removal, save, update, filter and check take the write lock;
 * all except removal delegate to a fresh MessageMerger with a mode number. removeMessages writes
 * status 1, which is why the reads hide removed messages. Event listeners are guarded by this
 * object's monitor, separate from the read-write lock.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.CodeHelper;
import com.taobao.message.common.code.SessionCodeHelper;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.datasource.impl.sendmessage.action.NewMessageSendAction;
import com.taobao.message.ripple.datasource.impl.sendmessage.action.ResendMessageAction;
import com.taobao.message.ripple.db.dao.MessageDao;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.ripple.udm.DirectionEnum;
import com.taobao.message.ripple.udm.condition.AndCondition;
import com.taobao.message.ripple.udm.condition.CompositeCondition;
import com.taobao.message.ripple.udm.condition.OperatorEnum;
import com.taobao.message.ripple.udm.condition.PropertyCondition;
import com.taobao.message.ripple.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class MessageDatasourceImpl implements RippleMessageDataSource {

    private MessageDao messageDao;
    private MixInboxHelper segmentHelper;
    /**
     * Many readers or one writer at a time across the dao and segment helper calls. The listener
     * list uses synchronized(this) instead.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private ArrayList<EventListener> listeners = new ArrayList();
    /**
     * Filters run in insertion order, each receiving the previous one's output. The constructor
     * installs only ExpiredMessageFilter.
     */
    private ArrayList<MessageFilter> filters;

    /**
     * Returns null for an empty code list. Otherwise it matches rows whose status is not 1 and
     * that satisfy the per-code OR built by MessageConditionFactory.
     */
    @Override
    public List listMessages(ArrayList entryCodes, CallContext context) {
        if (entryCodes.size() <= 0) {
            return null;
        }

        rwLock.readLock().lock();
        List messages;
        try {
            CompositeCondition condition = new AndCondition();
            condition.addConditions(new PropertyCondition(MessageModelDao.Properties.Status, OperatorEnum.NOT_EQUAL, 1),
                    MessageConditionFactory.fromCodes(entryCodes));
            messages = messageDao.queryByCondition(condition);

            MessageFilter filter;
            // The update clause runs after each body, so every filter receives the list returned
            // by the one before it; with filters F1 and F2, the result is F2(F1(rows)).
            for(Iterator iterator = filters.iterator(); iterator.hasNext(); messages = filter.filter(messages, context)) {
                filter = (MessageFilter)iterator.next();
            }

            // Conversion happens after filtering and before the read lock is released, so callers
            // receive converted models.
            MessageUtils.convertAllForDatabase(messages);
        }finally {
            rwLock.readLock().unlock();
        }
        return messages;
    }

    /**
     * startMessage's sendTime is both the query anchor and the segment start handed to
     * MixInboxHelper. A sendTime of -1 forces queryNewer to false whatever the direction, so -1
     * with NEW still queries the other way.
     */
    @Override
    public MessageQueryResult queryMessagesPage(Code sessionCode, MessageModel startMessage, DirectionEnum direction, int size, CallContext context) {
        rwLock.readLock().lock();

        MessageQueryResult result;
        try {
            String conversationId = SessionCodeHelper.getSessionId(sessionCode);
            MessageModel wrapperMessage = new MessageModel();
            wrapperMessage.setSessionId(conversationId);
            wrapperMessage.setQueryTime(startMessage.getSendTime());
            PropertyCondition selfRemovalCondition = new PropertyCondition(MessageModelDao.Properties.Status, OperatorEnum.NOT_EQUAL, 1);

            boolean queryNewer;
            if(startMessage.getSendTime()==-1){
                queryNewer=false;
            }else {
                queryNewer = direction.equals(DirectionEnum.NEW);
            }
            // size limits the row count, and status 1 rows are excluded as in listMessages.
            List messages = this.messageDao.queryByModel(wrapperMessage, size, queryNewer, selfRemovalCondition);

            MessageFilter filter;
            for(Iterator iterator = filters.iterator(); iterator.hasNext(); messages = filter.filter(messages, context)) {
                filter = (MessageFilter)iterator.next();
            }

            MessageUtils.convertAllForDatabase(messages);
            // The result is built from the conversation id, the start time and the filtered,
            // converted list.
            result = segmentHelper.queryMessages(conversationId, startMessage.getSendTime(), messages);
        } finally {
            rwLock.readLock().unlock();
        }

        return result;
    }

    /**
     * The dao and the segment helper share the identifier. The filter chain starts with an
     * ExpiredMessageFilter that writes through this same dao.
     */
    public MessageDatasourceImpl(String identifier) {
        this.messageDao = new MessageDao(identifier);
        this.segmentHelper = new MixInboxHelper(identifier);
        this.filters = new ArrayList();
        this.filters.add(new ExpiredMessageFilter(this.messageDao));
    }

    private void acquireWriteLock() {
        this.rwLock.writeLock().lock();
    }

    private void releaseWriteLock() {
        this.rwLock.writeLock().unlock();
    }

    /**
     * type 1 resends through ResendMessageAction, which also receives this datasource; any other
     * type sends as new through NewMessageSendAction. No lock is taken here.
     */
    @Override
    public final void fetchMessages(@NonNull List<MessageModel> messages, final int type, @Nullable final GetResultListener<List<MessageModel>, Object> listener, @NonNull CallContext context) {
        (type == 1 ? new ResendMessageAction(messageDao, this)
                : new NewMessageSendAction(messageDao)).sendMessage(messages, listener, context);

    }

    @Override
    public final void removeListener(EventListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    /**
     * Soft removal. It builds one ChangedRecoder per code with status 1 and a change time from
     * c_2.i(), then, under the write lock, turns each into a MessageModel carrying a store map and
     * writes them all with one updateBatch, whose result is returned. An empty list returns false
     * without locking.
     */
    @Override
    public final boolean removeMessages(ArrayList entryCodes, CallContext context) {
        if (entryCodes.isEmpty()) {
            return false;
        } else {
            ArrayList changedRecoders = new ArrayList();

            for (Code entry : (ArrayList<Code>) entryCodes) {
                ChangedRecoder changedRecoder = new ChangedRecoder();
                changedRecoder.setEntryCode(entry);
                changedRecoder.setChangedTime(com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.i());
                Map<String, Object> changedMap = new HashMap();
                changedMap.put("status", 1);
                changedRecoder.setChangedMap(changedMap);
                changedRecoders.add(changedRecoder);
            }

            this.acquireWriteLock();

            try {
                ArrayList changedModels = new ArrayList();
                Iterator iterator = changedRecoders.iterator();

                while (true) {
                    ChangedRecoder changedRecoder;
                    String messageId;
                    String clientCode;
                    // The nested loops skip null records and codes with neither a message id nor a
                    // client code. The return inside runs once the iterator is exhausted, and
                    // finally still releases the write lock.
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return messageDao.updateBatch(changedModels);
                            }

                            changedRecoder = (ChangedRecoder)iterator.next();
                            messageId = null == changedRecoder ? null : CodeHelper.getMessageId(changedRecoder.getEntryCode());
                            clientCode = null == changedRecoder ? null : CodeHelper.getClientCode(changedRecoder.getEntryCode());
                        } while (changedRecoder == null);
                    } while (TextUtils.isEmpty(messageId) && TextUtils.isEmpty(clientCode));

                    Map<String, Object> changedMap = new HashMap();
                    // None of the records built above sets dbId, so on this path neither id branch
                    // runs.
                    if (null != changedRecoder.getDbId()) {
                        changedMap.put("id", changedRecoder.getDbId());
                    }

                    changedMap.put("messageId", messageId);
                    changedMap.put("clientCode", clientCode);
                    changedMap.put("serverTime", changedRecoder.getChangedTime());
                    changedMap.put("modifyTime", com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.i());
                    // putAll comes last, so keys in the record's own map override the ones set
                    // above; here it adds status 1.
                    changedMap.putAll(changedRecoder.getChangedMap());
                    MessageModel changedModel = new MessageModel();
                    if (null != changedRecoder.getDbId()) {
                        changedModel.setId(changedRecoder.getDbId());
                    }

                    if (!TextUtils.isEmpty(messageId)) {
                        changedModel.setMessageId(messageId);
                    }

                    if (!TextUtils.isEmpty(clientCode)) {
                        changedModel.setClientCode(clientCode);
                    }

                    changedModel.setStoreSenseableMap(changedMap);
                    changedModels.add(changedModel);
                }
            } finally {
                this.releaseWriteLock();
            }
        }
    }

    /**
     * Calls each listener on the caller's thread while holding this object's monitor, so
     * addListener and removeListener on other threads wait until dispatch ends. A listener that
     * changes the list from inside onEvent makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    @Override
    public final void dispatchEvent(Event event) {
        synchronized(this) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                EventListener listener = (EventListener)iterator.next();
                listener.onEvent(event);
            }

        }
    }

    @Override
    public final void addListener(EventListener listener) {
        synchronized(this) {
            listeners.add(listener);
        }
    }

    /**
     * An empty list returns false without taking the lock. Otherwise a new MessageMerger in SAVE
     * mode merges the models, and its boolean is returned.
     */
    @Override
    public final boolean saveMessages(List<MessageModel> models, CallContext context) {
        if (((List)models).isEmpty()) {
            return false;
        } else {
            this.acquireWriteLock();

            boolean saved;
            try {
                saved = (new MessageMerger(this.messageDao,this.segmentHelper)).mergeMessages(models, MessageMerger.SAVE);
            } finally {
                this.releaseWriteLock();
            }

            return saved;
        }
    }

    /**
     * Like saveMessages but with merge mode 2 and no empty check, so an empty list still takes the
     * write lock and reaches the merger.
     */
    @Override
    public final boolean updateMessages(ArrayList models, CallContext context) {
        this.acquireWriteLock();

        boolean merged;
        try {
            merged = (new MessageMerger(this.messageDao,this.segmentHelper)).mergeMessages(models, 2);
        } finally {
            this.releaseWriteLock();
        }

        return merged;
    }

    /**
     * Unlike the other merge calls, this returns the merger's merged list rather than its boolean,
     * and the caller supplies the merge mode.
     */
    @Override
    public final ArrayList filterMessages(ArrayList models, int action) {
        this.acquireWriteLock();

        ArrayList mergedMessages;
        try {
            MessageMerger merge = new MessageMerger(this.messageDao,this.segmentHelper);
            merge.mergeMessages(models, action);
            mergedMessages = merge.getMergedMessages();
        } finally {
            this.releaseWriteLock();
        }

        return mergedMessages;
    }

    /**
     * Merges in mode 3 under the write lock and returns the merger's boolean.
     */
    @Override
    public final boolean checkMessages(ArrayList models, CallContext context) {
        this.acquireWriteLock();

        boolean merged;
        try {
            merged = (new MessageMerger(this.messageDao,this.segmentHelper)).mergeMessages(models, 3);
        } finally {
            this.releaseWriteLock();
        }

        return merged;
    }
}
