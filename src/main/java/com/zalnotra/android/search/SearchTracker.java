package com.zalnotra.android.search;

import android.os.SystemClock;

import com.zalnotra.android.search.utils.SearchLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a search page is shown, per search session, and logs it with the
 * experiment parameters of that session when the page is hidden.
 */
public final class SearchTracker {
    private static final String TAG = "SearchTracker";

    private String sessionId;
    private final Map<String, String> expParams = new HashMap<>();
    /**
     * -1 means not tracking; start and stop use it as the running flag.
     */
    private long startTime = -1;
    private long visibleDuration;

    public void setExpParams(String sessionId, Map<String, String> expParams) {
        // Only a new non-null id resets the total; null or the same id keeps the duration and
        // merges the params.
        if (sessionId != null && !sessionId.equals(this.sessionId)) {
            // A new session starts its own measurement.
            this.visibleDuration = 0;
            this.expParams.clear();
        }
        this.sessionId = sessionId;
        if (expParams != null) {
            this.expParams.putAll(expParams);
        }
    }

    public void startTracking() {
        // Repeated starts keep the first start time, so one span is not counted twice.
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void stopTracking() {
        if (startTime < 0) {
            return;
        }
        // Adds this visible span to the session's total; for example 1200 ms then 800 ms logs
        // 2000.
        visibleDuration += SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        SearchLogger.info(TAG, "stopTracking: session=" + sessionId + ", visibleMs=" + visibleDuration
                + ", expParams=" + expParams);
    }

    public void destroy() {
        stopTracking();
        expParams.clear();
        sessionId = null;
        visibleDuration = 0;
    }
}
