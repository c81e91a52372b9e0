/*
 * Matches new-message events with the type MessageChangedTypeNew and the name newMessageFromSync.
 * Each one becomes a NewMessageSyncTask tied to this listener's identifier, which the base class
 * queues for its worker.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;

public final class NewMessageEventListener extends SyncEventListener {

    @Override
    protected final boolean matchesEvent(Event event) {
        return TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) &&
                TextUtils.equals(event.name, "newMessageFromSync");
    }

    @Override
    protected final SyncHandlerTask createTask(Event event) {
        // Called only from onEvent, after construction, so the identifier is already set here.
        return new NewMessageSyncTask(event, identifier);
    }

    public NewMessageEventListener(String identifier) {
        this.identifier = identifier;
    }

    private String identifier;

}
