/*
 * Process-wide singleton that forwards every IBus call to the default greenrobot EventBus, so it
 * reaches the same subscribers as EventBus.getDefault(). Each register variant first checks
 * isRegistered, so a listener already registered is left as it is rather than registered again;
 * unregister forwards without that check.
 */
package com.zalnotra.android.videoproduction.bus;

import de.greenrobot.event.EventBus;

public class Bus implements IBus {

    private final EventBus bus;
    /**
     * Volatile so the double-checked locking in get never hands another thread a partly
     * constructed instance.
     */
    private static volatile Bus sInstance;

    private Bus() {
        bus = EventBus.getDefault();
    }

    public static Bus get() {
        if (sInstance == null) {
            synchronized (Bus.class) {
                if (sInstance == null) {
                    sInstance = new Bus();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isRegistered(Object listener) {
        return bus.isRegistered(listener);
    }

    @Override
    public void post(Object event) {
        bus.post(event);
    }

    @Override
    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    @Override
    public void register(Object listener) {
        if (!bus.isRegistered(listener)) {
            bus.register(listener);
        }
    }

    @Override
    public void register(Object listener, int priority) {
        if (!bus.isRegistered(listener)) {
            bus.register(listener, priority);
        }
    }

    @Override
    public void registerSticky(Object listener) {
        if (!bus.isRegistered(listener)) {
            bus.registerSticky(listener);
        }
    }

    @Override
    public void registerSticky(Object listener, int priority) {
        if (!bus.isRegistered(listener)) {
            bus.registerSticky(listener, priority);
        }
    }

    @Override
    public void unregister(Object listener) {
        bus.unregister(listener);
    }

}
