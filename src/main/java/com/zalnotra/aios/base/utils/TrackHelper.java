/*
 * Reports search-page events. sendCustomEvent only writes its arguments to the debug log. The
 * three track methods each send a UT custom hit named after the method, tagged with source
 * "TrackHelper", carrying the context and the map rendered together as one text property.
 */
package com.zalnotra.aios.base.utils;

public class TrackHelper {

    public static void sendCustomEvent(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.util.Map p4) {
        // deepToString prints null elements as "null", so any argument may be null here without
        // failing.
        android.util.Log.d("TrackHelper", "sendCustomEvent " + java.util.Arrays.deepToString(new Object[]{p0, p1, p2, p3, p4}));
    }

    public static void trackCameraClick(android.content.Context p0, java.util.Map p1) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackCameraClick").setProperty("source", "TrackHelper").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1})).build());
    }

    public static void trackSearchBarClick(android.content.Context p0, java.util.Map p1) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackSearchBarClick").setProperty("source", "TrackHelper").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1})).build());
    }

    public static void trackSearchButtonClick(android.content.Context p0, java.util.Map p1) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("trackSearchButtonClick").setProperty("source", "TrackHelper").setProperty("args", java.util.Arrays.deepToString(new Object[]{p0, p1})).build());
    }
}
