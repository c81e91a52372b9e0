/*
 * Handles one batch of session updates from sync. Sessions are taken from events with the type
 * SessionChangedTypeUpdate named updateSessionFromSync, and merged tasks add theirs. run
 * re-dispatches the batch as a NodeChangedTypeUpdate event named updateSession on the identifier's
 * dispatcher, which is the type MessageReadStatusProvider's listener acts on.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.common.SyncAttempt;

import java.util.List;

public final class SessionSyncTask extends SyncHandlerTask<SessionModel> {

    private String identifier;

    @Override
    public final void run(final SyncAttempt syncAttempt) {
        android.taobao.windvane.util.d_2.l(2, "BaseSyncHandlerTask", com.ali.ha.fulltrace.a_2.a("sessionSync, size = ").append(items.size())
                         .toString());
        //分发会话更新事件
        CallContext context = CallContext.create(identifier);
        // Unlike NewMessageSyncTask, this dispatches even when the batch is empty.
        Event event = Event.create(items, EventType.NodeChangedTypeUpdate.name(), "updateSession");
        MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, identifier).dispatch(event);
        // The attempt is marked succeeded only after dispatch returns without throwing.
        syncAttempt.markSucceeded();

    }

    public SessionSyncTask(
        Event<?> event1,
        String identifier1
    ) {
        // extractItems runs inside the super call before identifier is set, and it relies only on
        // the event it is given.
        super(event1);
        identifier = identifier1;
    }

    @Override
    protected final List<SessionModel> extractItems(Event<?> event) {
        List<SessionModel> list = null;
        // Events that do not match, or have non-list content, give null, which leaves the task
        // with no items.
        if (TextUtils.equals(event.type, EventType.SessionChangedTypeUpdate.name()) && TextUtils.equals(event.name, "updateSessionFromSync")
            && event.content != null && (event.content instanceof List)) {
            list = (List<SessionModel>) event.content;
        }
        return list;
    }
}
