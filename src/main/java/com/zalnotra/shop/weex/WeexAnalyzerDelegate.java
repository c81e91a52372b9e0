/*
 * Measures how long a page is tracked as visible and reports that total once through the UT
 * tracker. Tracking starts only after init. startTracking opens an interval, pauseTracking adds it
 * to the running total, and resumeTracking opens a new one. sendPerformanceTrack and release both
 * close any open interval first.
 */
package com.zalnotra.shop.weex;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * Times how long a store Weex page is tracked as visible (start/pause/resume) and sends that
 * time once as a UT custom hit.
 */
public class WeexAnalyzerDelegate {

    private static final String TAG = "WeexAnalyzerDelegate";

    private Activity activity;
    private long trackedMillis;
    /**
     * Start of the open interval in elapsedRealtime milliseconds, or -1 when none is open.
     */
    private long startedAt = -1;
    private boolean initialized;

    public WeexAnalyzerDelegate(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        initialized = true;
    }

    public void startTracking() {
        // A second start is ignored, so an open interval is never restarted and the time it has
        // run is not dropped.
        if (initialized && startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pauseTracking() {
        if (startedAt >= 0) {
            trackedMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public void resumeTracking() {
        startTracking();
    }

    /** Sends the tracked time as the "weex_performance" custom hit. */
    public void sendPerformanceTrack() {
        // Closes any open interval so the total sent includes it; nothing is counted again until
        // tracking resumes.
        pauseTracking();
        try {
            Map<String, String> args = new HashMap<>();
            args.put("trackedTime", String.valueOf(trackedMillis));
            args.put("page", activity == null ? "" : activity.getClass().getSimpleName());
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("weex_performance");
            builder.setProperties(args);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable e) {
            Log.w(TAG, "sendPerformanceTrack", e);
        }
    }

    public void release() {
        pauseTracking();
        activity = null;
        initialized = false;
    }
}
