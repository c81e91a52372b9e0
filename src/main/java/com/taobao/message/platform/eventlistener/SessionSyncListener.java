/*
 * Matches session updates from sync: events with the type SessionChangedTypeUpdate and the name
 * updateSessionFromSync. Each one becomes a SessionSyncTask for this listener's identifier, which
 * the base class queues for its worker.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;

public final class SessionSyncListener extends SyncEventListener {

    @Override
    protected final boolean matchesEvent(Event event) {
        return TextUtils.equals(event.type, EventType.SessionChangedTypeUpdate.name()) &&
                TextUtils.equals(event.name, "updateSessionFromSync");
    }

    @Override
    protected final SyncHandlerTask createTask(Event event) {
        // Called only from onEvent, after construction, so the identifier is set.
        return new SessionSyncTask(event, identifier);
    }

    public SessionSyncListener(String identifier) {
        this.identifier = identifier;
    }

    private String identifier;

}
