/*
 * Lazily created singleton that owns a WindvaneCacheHolder backend; setGlobalProperty clears that
 * backend's cache.
 */
package com.zalnotra.core.tracker;

public class LazTrackerImpl implements LazTracker {

    private static LazTrackerImpl Instance;

    /**
     * setGlobalProperty casts this field back to WindvaneCacheHolder.
     */
    private TrackingComponent backend = new WindvaneCacheHolder();

    private LazTrackerImpl() {
    }

    public static LazTracker getInstance() {
        if (Instance == null) {
            synchronized (LazTrackerImpl.class) {
                if (Instance == null) {
                    Instance = new LazTrackerImpl();
                }
            }
        }
        return Instance;
    }

    public void setGlobalProperty(final String key, final String value) {
        ((WindvaneCacheHolder) backend).clearCache();
    }
}
