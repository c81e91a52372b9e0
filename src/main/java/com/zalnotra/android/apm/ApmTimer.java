package com.zalnotra.android.apm;

import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Times named steps of the app start (and other tasks): start/begin marks the start of a step,
 * end logs and keeps its duration. Nothing is timed while {@link #enabled} is off.
 */
public final class ApmTimer {
    private static final String TAG = "ApmTimer";
    public static volatile boolean enabled = true;
    /** The APM looper monitor watches the main looper (off unless turned on). */
    public static volatile boolean looperMonitorEnabled;
    /**
     * Holds the start time of each running step. Starting a name again overwrites it, so only the
     * latest start counts.
     */
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();
    private static final Map<String, Long> DURATIONS = new ConcurrentHashMap<>();
    /** Marked spans: start time and end time (0 until ended), reported once per launch. */
    private static final Map<String, Pair<Long, AtomicLong>> TIMINGS = new ConcurrentHashMap<>();
    /** Whether this launch is in the timing sample. */
    public static volatile boolean sampled;
    /** The marked spans are still to be reported (cleared by the reporting task). */
    public static volatile boolean needsReport = true;

    private ApmTimer() {
    }

    /**
     * Clears running starts and ended durations but not TIMINGS, so marked spans survive it.
     */
    public static void init() {
        STARTS.clear();
        DURATIONS.clear();
    }

    public static void start(String name) {
        if (enabled && name != null) {
            STARTS.put(name, SystemClock.elapsedRealtime());
        }
    }

    public static void begin(String name) {
        start(name);
    }

    public static void startTask(String name) {
        start(name);
    }

    /** Ends a step; its duration in milliseconds, or -1 when it was not started. */
    public static long end(String name) {
        if (!enabled || name == null) {
            return -1;
        }
        // Uses remove, not get, so a step ends once. A second end without a new start returns -1.
        Long start = STARTS.remove(name);
        if (start == null) {
            return -1;
        }
        // elapsedRealtime keeps counting in deep sleep, so a step that spans sleep includes that
        // time.
        long duration = SystemClock.elapsedRealtime() - start;
        DURATIONS.put(name, duration);
        Pair<Long, AtomicLong> timing = TIMINGS.get(name);
        if (timing != null) {
            // start + duration is the end time on the same clock, e.g. start 1000 and duration 250
            // give 1250.
            timing.second.set(start + duration);
        }
        Log.d(TAG, name + " took " + duration + " ms");
        return duration;
    }

    public static long endTask(String name) {
        return end(name);
    }

    /** The duration of an ended step, or -1. */
    public static long getDuration(String name) {
        Long d = name == null ? null : DURATIONS.get(name);
        return d == null ? -1 : d;
    }

    /** Marks the start of a span that a later end(name) closes, and starts its timer. */
    public static void mark(String name) {
        if (enabled && name != null) {
            long now = SystemClock.elapsedRealtime();
            // The end stays 0 until end(name) sets it. Marking the same name again replaces the
            // span.
            TIMINGS.put(name, new Pair<Long, AtomicLong>(now, new AtomicLong(0L)));
            STARTS.put(name, now);
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later marks and ends.
     */
    public static Map<String, Pair<Long, AtomicLong>> getTimings() {
        return TIMINGS;
    }
}
