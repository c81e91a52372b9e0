package com.taobao.message.common.inter.service.event;

/**
 * Minimal publish and subscribe contract for Event objects.
 */
public interface EventDispatcher2 {
    void addListener(EventListener listener);
    void postEvent(final Event event);
    void removeListener(EventListener listener);
}
