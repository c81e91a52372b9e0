/*
 * Process-wide singleton that keeps a list of StartupListener objects; adding and removing are
 * synchronized on the instance, so concurrent calls cannot corrupt the list.
 */
package com.zalnotra.android.compat.startup;

import java.util.ArrayList;

public final class StartupListenerRegistry {

    private ArrayList<StartupListener> listeners = new ArrayList<>();

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance lazily without explicit locking.
     */
    private static final class SingletonHolder {
        public static final StartupListenerRegistry instance = new StartupListenerRegistry();
    }

    public static StartupListenerRegistry getInstance() {
        return SingletonHolder.instance;
    }

    public interface StartupListener {
    }

    public final synchronized void addListener(StartupListener listener) {
        listeners.add(listener);
    }

    public final synchronized void removeListener(StartupListener listener) {
        listeners.remove(listener);
    }
}
