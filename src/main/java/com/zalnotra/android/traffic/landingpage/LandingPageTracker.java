package com.zalnotra.android.traffic.landingpage;

import android.net.Uri;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * Tracks the steps of a landing page (component shown, URL loaded...) as custom hits, with the
 * link it was opened from and the time since the link started.
 */
final class LandingPageTracker {

    private LandingPageTracker() {
    }

    /**
     * @param originUri the link the page was opened with
     * @param lpuid     the link's id
     * @param step      the step ("nlp_component_show", "load_url"...)
     * @param component the kind of component ("H5_component"...)
     * @param startTime when the link started (0 when unknown)
     */
    static void track(Uri originUri, String lpuid, String step, String component, long startTime) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(step);
        // lpuid and component are set as given, even when null.
        builder.setProperty("nlp_eventId", lpuid);
        builder.setProperty("component", component);
        // A null originUri leaves out origin_url.
        if (originUri != null) {
            builder.setProperty("origin_url", originUri.toString());
        }
        // A startTime of 0 or less leaves out cost. Example: start 1000 and now 1350 give cost
        // "350".
        if (startTime > 0) {
            builder.setProperty("cost", String.valueOf(System.currentTimeMillis() - startTime));
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
