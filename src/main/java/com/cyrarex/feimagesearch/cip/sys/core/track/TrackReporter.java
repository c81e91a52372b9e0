/*
 * Builds a UT custom hit for an event on a page, turns any property map into strings, and sends it
 * through the default tracker.
 */
package com.cyrarex.feimagesearch.cip.sys.core.track;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/** Sends the capture page's custom events to UT. */
public final class TrackReporter {

    private TrackReporter() {
    }

    @SuppressWarnings("unchecked")
    public static void report(String page, String event, Map params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event);
        builder.setEventPage(page);
        // A null map sends the event with no properties.
        if (params != null) {
            Map<String, String> properties = new HashMap<>();
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // Keys and values go through String.valueOf, e.g. an Integer 3 becomes "3"; a null
                // value stays null.
                properties.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
            builder.setProperties(properties);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
