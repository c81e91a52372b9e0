package com.cyrarex.feimagesearch.adapter;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/** Sends the image-search pages' tracking events to UT. */
public final class AnalyticsTracker {

    /** The UT page of the capture screen. */
    public static final String PAGE_CAPTURE = "Page_photosearch";

    private AnalyticsTracker() {
    }

    /** A custom event with its id, page, first argument and properties. */
    @SuppressWarnings("unchecked")
    public static void commitEvent(int eventId, String page, String arg1, Map params) {
        // Keys and values become strings through String.valueOf. Null values stay null, and a null
        // map sends no properties.
        Map<String, String> properties = new HashMap<>();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                properties.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTOriginalCustomHitBuilder(page, eventId, arg1, null, null, properties).build());
    }

    /** A click on the named control of the capture screen. */
    public static void clickEvent(String controlName) {
        // Always on the capture page, with no properties attached.
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTHitBuilders.UTControlHitBuilder(PAGE_CAPTURE, controlName).build());
    }
}
