// Stand-in for the project's helper imported under com.ali.alihadeviceevaluator.util.b_2: a
// lenient JSON string read, a "now is within [start, end]" check, and the click and exposure
// hits of content cards (to the UT default tracker).
package com.ali.alihadeviceevaluator.util;

import android.util.Log;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    private b_2() {
    }

    /** The string at key, or def when it is missing. */
    public static String d(String key, String def, Map<String, ?> fields) {
        if (fields == null) {
            return def;
        }
        Object v = fields.get(key);
        return v == null ? def : String.valueOf(v);
    }

    /** Whether the current time (ms) is within [start, end]. */
    public static boolean e(long start, long end) {
        long now = System.currentTimeMillis();
        return now >= start && now <= end;
    }

    /** A click on a content card. */
    public static void g(String contentId) {
        send(2101, "content_click", contentId);
    }

    /** An exposure of a content card. */
    public static void h(String contentId) {
        send(2201, "content_exposure", contentId);
    }

    private static void send(int eventId, String arg1, String contentId) {
        Map<String, String> hit = new HashMap<>();
        hit.put("eventId", String.valueOf(eventId));
        hit.put("arg1", arg1);
        hit.put("contentId", contentId == null ? "" : contentId);
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        } catch (Throwable t) {
            Log.w("ContentTrack", "track failed: " + t);
        }
    }
}
