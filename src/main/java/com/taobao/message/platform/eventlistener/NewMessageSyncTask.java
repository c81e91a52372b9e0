/*
 * Handles one batch of new messages from sync. The superclass constructor fills items through
 * extractItems, and merges add more. run hands the batch to a new SyncEventDispatcher for the
 * chain engine and marks the attempt succeeded.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.sync.common.SyncAttempt;

import java.util.List;

public final class NewMessageSyncTask extends SyncHandlerTask<MessageModel> {
    private String identifier;
    private Event<?> event;

    @Override
    public final void run(SyncAttempt syncAttempt) {
        // An empty batch skips the dispatch, but the attempt is still marked succeeded.
        if (!items.isEmpty()) {
            android.taobao.windvane.util.d_2.l(2, "BaseSyncHandlerTask", com.ali.ha.fulltrace.a_2.a("message sync, param size = ").append(items.size())
                             .toString());

            new SyncEventDispatcher(event, identifier).dispatch(items);//走ChainEngine分发

        }
        syncAttempt.markSucceeded();

    }

    public NewMessageSyncTask(
        Event<?> event,
        String identifier1
    ) {
        // The superclass calls extractItems before event and identifier are assigned, so
        // extractItems must use only its argument.
        super(event);//父类会去调用extract方法
        this.event = event;
        identifier = identifier1;
    }

    @Override
    protected final List<MessageModel> extractItems(Event<?> event) {
        List<MessageModel> list = null;
        // Any other type, name or content yields null, which the superclass treats as no items.
        if (TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) && TextUtils.equals(event.name, "newMessageFromSync")
            && event.content != null && (event.content instanceof List)) {
            list = (List<MessageModel>) event.content;
        }
        return list;
    }
}
