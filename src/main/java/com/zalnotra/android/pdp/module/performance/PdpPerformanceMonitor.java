package com.zalnotra.android.pdp.module.performance;

/** Performance monitor of one product page, as the page manager hands it out. */
public interface PdpPerformanceMonitor {

    /** When the monitor was made, in wall-clock milliseconds. */
    long getStartTime();
}
