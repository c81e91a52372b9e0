package com.zalnotra.android.apm;

import android.os.SystemClock;

/**
 * Start-up marks of the app performance monitor: when the home page was created (uptime in ms, 0
 * before).
 */
public class ApmTracker {

    private static volatile long homePageCreateTime;

    public static void onHomePageCreate() {
        // uptimeMillis stops in deep sleep; compare it only with other uptime values.
        homePageCreateTime = SystemClock.uptimeMillis();
    }

    public static long getHomePageCreateTime() {
        return homePageCreateTime;
    }
}
