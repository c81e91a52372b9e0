/*
 * Wraps the chain engine's result list in a MessageChangedTypeNew event named newMessageFromSync
 * and dispatches it on the EventDispatcher2 for the dispatcher's identifier. When the original
 * sync event is present, its arg1 to arg3 are copied onto the new event.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.MessageServiceRegistry;

import java.util.List;

final class NewMessageNotifyTask extends BaseTask2 {
    final NewMessageCallback callback;
    final List nodes;

    @Override
    public final void run() {
        String eventName = "newMessageFromSync";
        String eventType = EventType.MessageChangedTypeNew.name();
        Event event = Event.create(nodes, eventType, eventName);
        // Without an original event, the args keep whatever values Event.create gave them.
        if (callback.dispatcher.event != null) {
            event.arg1 = callback.dispatcher.event.arg1;
            event.arg2 = callback.dispatcher.event.arg2;
            event.arg3 = callback.dispatcher.event.arg3;
        }
        EventDispatcher2 eventDispatcher2 = MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, callback.dispatcher.identifier);
        // This check guards only the log line that records the dispatcher's hash code and the
        // identifier.
        if (null != eventDispatcher2) {
            android.taobao.windvane.util.d_2.l(2, "EventChannelSupport", com.ali.ha.fulltrace.a_2.a("NewMessageArriveFromSyncHandler-EventChannelSupport hashCode: ").append(eventDispatcher2.hashCode())
                             .append("mIdentifier: ")
                             .append(callback.dispatcher.identifier).toString());
        }
        // The dispatcher is looked up again here and given the event.
        MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, callback.dispatcher.identifier).dispatch(event);
    }

    NewMessageNotifyTask(NewMessageCallback newmessagecallback, List list) {
        super();
        callback = newmessagecallback;
        nodes = list;
    }
}
