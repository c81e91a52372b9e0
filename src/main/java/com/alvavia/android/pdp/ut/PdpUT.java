package com.alvavia.android.pdp.ut;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/** User tracking events of the product page that are not tied to a section. */
public final class PdpUT {

    public static final String PAGE_NAME = "page_pdp";

    private PdpUT() {
    }

    /** Reports the deep link parameters the page was opened with. Never throws. */
    public static void trackDeepLinkParams(Map<String, String> params) {
        // A null map sends nothing; an empty map still sends the event with no properties.
        if (params == null) {
            return;
        }
        try {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("/arise.pdp.deeplink.params");
            builder.setEventPage(PAGE_NAME);
            // The tracker gets a copy, so later changes to the caller's map do not reach the hit.
            builder.setProperties(new HashMap<>(params));
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable ignored) {
            // tracking must never break opening the page
        }
    }
}
