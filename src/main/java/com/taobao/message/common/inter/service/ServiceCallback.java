/*
 * Receives lists of messages together with their CallContext, on top of the event dispatch
 * contract it extends. Every message path ends in checkMessages: both the deprecated dispatch
 * overload and updateMessages forward to it. The addListener and removeListener methods that
 * EventDispatcher2 requires are filled in here by forwarding to addEventListener and
 * removeEventListener, so implementers supply only those two.
 */
package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.model.CallContext;

import java.util.ArrayList;

public interface ServiceCallback extends EventDispatcher2 {

    @Deprecated
    default void dispatch(ArrayList events,CallContext callContext) {
        checkMessages(events, callContext);
    }

    /** Hands the messages to the message data source to check against what it stores. */
    void checkMessages(ArrayList messages, CallContext callContext);

    /** Changed messages (as checkMessages). */
    default void updateMessages(java.util.List messages, CallContext callContext) {
        // Any other List type is first copied into a new ArrayList. For example, a LinkedList of
        // two messages arrives at checkMessages as a fresh two-element ArrayList.
        checkMessages(messages instanceof ArrayList ? (ArrayList) messages : new ArrayList(messages), callContext);
    }

    void addEventListener(com.taobao.message.common.inter.service.event.EventListener eventListener);

    void removeEventListener(com.taobao.message.common.inter.service.event.EventListener eventListener);

    default void addListener(com.taobao.message.common.inter.service.event.EventListener listener) {
        addEventListener(listener);
    }

    default void removeListener(com.taobao.message.common.inter.service.event.EventListener listener) {
        removeEventListener(listener);
    }
}
