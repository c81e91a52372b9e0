package com.taobao.message.kit.eventbus;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

public final class EventBusProvider {
	
	private static EventBus instance;
    
    public static EventBus getEventBus() {
        // Double-checked lazy init under the class lock; only the first caller to see null inside
        // the lock builds the bus.
        if (instance == null) {
            synchronized (EventBusProvider.class) {
                if (instance == null) {
                    // Builds the shared bus once with the configured builder flags
                    EventBusBuilder builder = EventBus.builder();
                    builder.eventInheritance(true);
                    builder.logNoSubscriberMessages(false);
                    // No installDefaultEventBus() here: EventBus 2.4 throws once EventBus.getDefault()
                    // exists (the app's screens make it), and this provider hands out its own bus.
                    instance = builder.build();
                }
            }
        }
        return instance;
    }
	
}
