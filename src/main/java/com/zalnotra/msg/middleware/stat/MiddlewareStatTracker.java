package com.zalnotra.msg.middleware.stat;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the push messages the middleware receives after it started, and logs the count with the
 * time since the start.
 */
public final class MiddlewareStatTracker {

    private static final String TAG = "MiddlewareStat";
    private static final MiddlewareStatTracker INSTANCE = new MiddlewareStatTracker();

    private final AtomicInteger received = new AtomicInteger();
    private volatile long startTime;

    private MiddlewareStatTracker() {
    }

    public static MiddlewareStatTracker getInstance() {
        return INSTANCE;
    }

    /** The middleware started: the count begins again. */
    public void start() {
        startTime = System.currentTimeMillis();
        // The count restarts with each start, so it covers only the current run.
        received.set(0);
    }

    /** A push message arrived. */
    public void recordReceive() {
        int count = received.incrementAndGet();
        // Before the first start, -1 marks the elapsed time as unknown.
        long since = startTime == 0 ? -1 : System.currentTimeMillis() - startTime;
        Log.i(TAG, "received=" + count + " sinceStartMs=" + since);
    }

    public int getReceivedCount() {
        return received.get();
    }
}
