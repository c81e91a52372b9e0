package com.zalnotra.core.eventbus;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

public final class EventBusProvider {

    private static EventBus eventBus;

    /**
     * Double-checked lazy creation; only the first caller builds the bus.
     */
    public static EventBus getEventBus() {
        if (eventBus == null) {
            synchronized (EventBusProvider.class) {
                if (eventBus == null) {
                    EventBusBuilder builder = EventBus.builder();
                    builder.eventInheritance(true);
                    builder.logNoSubscriberMessages(false);
                    // No installDefaultEventBus() here: EventBus 2.4 throws once EventBus.getDefault()
                    // exists (the home page's EventCenter makes it), and this provider hands out its own bus.
                    eventBus = builder.build();
                }
            }
        }
        return eventBus;
    }
}
