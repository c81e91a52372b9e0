/*
 * Process-wide wrapper around greenrobot's default EventBus: a lazily created singleton that
 * registers each subscriber at most once, unregisters subscribers and posts events of the two
 * accepted base types. It uses EventBus.getDefault(), so it shares subscribers and events with any
 * other code using the default bus.
 */
package com.zalnotra.android.pdp.common.eventcenter;

import com.zalnotra.android.pdp.eventcenter.PdpEventBase;
import com.alvavia.android.review.core.network.LazUserMtopUtils;

import de.greenrobot.event.EventBus;

/**
 * EventCenter
 */

public final class EventCenter2 {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EventCenter2 instance;

    private final EventBus eventBus;

    private EventCenter2() {
        eventBus = EventBus.getDefault();
    }

    public static EventCenter2 getInstance() {
        if (instance == null) {
            synchronized (EventCenter2.class) {
                if (instance == null) {
                    instance = new EventCenter2();
                }
            }
        }
        return instance;
    }

    /**
     * Checks first because EventBus throws when the same subscriber is registered twice.
     */
    public final void registerIfNeeded(Object object) {
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    public final void unregister(Object object) {
        eventBus.unregister(object);
    }

    public final void post(LazUserMtopUtils event) {
        eventBus.post(event);
    }

    public final void post(PdpEventBase event) {
        eventBus.post(event);
    }
}
