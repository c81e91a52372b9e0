package com.zalnotra.nav.manager;

import java.util.Random;

/**
 * Process-wide holder of route timing marks; every field starts at 0, which callers can read as
 * "not yet recorded".
 */
public class RouterTimeManager {

    private static RouterTimeManager instance = null;


    private long timestamp;
    private long router;
    private long containerCreated;
    private long weexInited;
    private long renderSuccess;


    private RouterTimeManager() {
        timestamp = 0;
        router = 0;
        containerCreated = 0;
        weexInited = 0;
        renderSuccess = 0;
    }

    /**
     * Format is "<0..998>_<epoch millis>_<0..99998>", e.g. "412_1700000000000_5731"; the random
     * parts only reduce clashes within the same millisecond and do not guarantee uniqueness.
     */
    public static String generateTraceId() {
        Random r = new Random();
        return r.nextInt(999) + "_" + System.currentTimeMillis() + "_" + r.nextInt(99999);
    }


    /**
     * Lazy double-checked creation; the field is not volatile, so the outer null check runs
     * without a memory barrier.
     */
    public static RouterTimeManager getInstance() {
        if (instance == null) {
            synchronized (RouterTimeManager.class) {
                if (instance == null) {
                    instance = new RouterTimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the current wall-clock millis, not a monotonic clock, so later differences can be
     * skewed by clock changes.
     */
    public final void markTimestamp() {
        timestamp = System.currentTimeMillis();
    }

    private String eventId;

    /** Starts a new navigation event: a fresh trace id that the opened page's link carries. */
    public final void createEventId() {
        eventId = generateTraceId();
    }

    /** The id of the current navigation event, null before the first one. */
    public static String getEventId() {
        return getInstance().eventId;
    }

    /** True when any timing of the current navigation was recorded. */
    public final boolean hasRecord() {
        return router != 0 || containerCreated != 0 || weexInited != 0 || renderSuccess != 0;
    }

    /** Forgets the recorded timings (as new), so the next navigation is measured afresh. */
    public final void reset() {
        timestamp = 0;
        router = 0;
        containerCreated = 0;
        weexInited = 0;
        renderSuccess = 0;
    }

    public long getContainerCreated() {
        return containerCreated;
    }

    public long getRenderSuccess() {
        return renderSuccess;
    }

    public long getRouter() {
        return router;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getWeexInited() {
        return weexInited;
    }

    public void setContainerCreated(long containerCreated) {
        this.containerCreated = containerCreated;
    }

    public void setRenderSuccess(long renderSuccess) {
        this.renderSuccess = renderSuccess;
    }

    public void setRouter(long router) {
        this.router = router;
    }

    public void setWeexInited(long weexInited) {
        this.weexInited = weexInited;
    }
}
