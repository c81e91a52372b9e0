/*
 * Keeps one process-wide manager, created under a static lock, that lazily creates a single
 * exposure tracker on the first getTracking call and returns the same one afterwards.
 */
package com.zalnotra.android.ad;

import com.zalnotra.android.ad.core.AdTrackingImpl;
import com.zalnotra.android.ad.tracking.AdTrackingMarker;

public final class AdTrackingManager {

    private AdTrackingImpl tracking;

    private static Object lock = new Object();
    private static AdTrackingManager instance;

    private AdTrackingManager() {
    }

    public static AdTrackingManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AdTrackingManager();
            }
            return instance;
        }
    }

    /**
     * Returns the tracker as the marker interface; callers in this code cast it back to
     * AdTrackingImpl to reach reportExposure.
     */
    public final AdTrackingMarker getTracking() {
        if (tracking == null) {
            tracking = new AdTrackingImpl();
        }
        return tracking;
    }
}
