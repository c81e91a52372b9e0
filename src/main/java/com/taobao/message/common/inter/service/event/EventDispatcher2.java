/*
 * Dispatcher contract whose post path runs postEvent, then dispatchEvent, then dispatch. Because
 * dispatch is empty by default, events go nowhere unless an implementation overrides one of the
 * last two. register and unregister forward to the listener methods.
 */
package com.taobao.message.common.inter.service.event;

public interface EventDispatcher2 {
    void addListener(EventListener listener);
    default void postEvent(final Event event) {
        dispatchEvent(event);
    }

    // Other names of the same operations: implementations override dispatch or dispatchEvent.

    default void dispatchEvent(Event event) {
        dispatch(event);
    }

    default void dispatch(Event event) {
    }

    default void register(EventListener listener) {
        addListener(listener);
    }

    default void unregister(EventListener listener) {
        removeListener(listener);
    }
    void removeListener(EventListener listener);
}
