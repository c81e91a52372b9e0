package com.zalnotra.android.component.retry;

public class RetryTracker {

    public static void track(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("track").setProperty("source", "RetryTracker").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1, p2, p3})).build());
    }
}
