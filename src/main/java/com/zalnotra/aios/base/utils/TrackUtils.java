package com.zalnotra.aios.base.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom UT events of the search pages.
 */
public class TrackUtils {

    /** Sends event (19999) on the page with the given properties (values as text). */
    public static void commit(String page, String event, Map properties) {
        // Keys and values are turned into text with String.valueOf, so callers may pass any map; a
        // null value stays null instead of becoming the text "null".
        HashMap<String, String> args = new HashMap<>();
        // A null map still sends the event, only with no arguments.
        if (properties != null) {
            for (Object o : properties.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                args.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTOriginalCustomHitBuilder(page, 19999, event, null, null, args).build());
    }
}
