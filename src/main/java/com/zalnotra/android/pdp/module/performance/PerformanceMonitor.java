package com.zalnotra.android.pdp.module.performance;

/** The product page's performance monitor: made with the page manager, it keeps the page's start time. */
public class PerformanceMonitor implements PdpPerformanceMonitor {

    /**
     * The time is fixed when the monitor is constructed, not when the page first draws.
     */
    private final long startTime = System.currentTimeMillis();

    @Override
    public long getStartTime() {
        return startTime;
    }
}
