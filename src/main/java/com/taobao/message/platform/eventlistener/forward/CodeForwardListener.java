/*
 * Forwards events of type MessageChangedTypeNewOnlyCode to the NodeEventListener service
 * registered under the target id given at construction. Each matching event is dispatched with its
 * content cast to Code, together with the original event. Events of any other type are ignored.
 */
package com.taobao.message.platform.eventlistener.forward;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.platform.eventlistener.NodeEventListener;

public final class CodeForwardListener implements EventListener {

    private String targetId;

    public CodeForwardListener(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void onEvent(Event<?> event) {
        if (EventType.MessageChangedTypeNewOnlyCode.name().equals(event.type)) {
            MessageServiceRegistry.getInstance().getService(NodeEventListener.class, targetId)
                    .dispatchNodeEvent((Code) event.content, event);
        }
    }
}
