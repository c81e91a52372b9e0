package com.zalnotra.android.linklaunch;

import java.util.Map;

/**
 * Reports a step of a web landing page of a link launch.
 */
public final class LandingPageTracker {

    private LandingPageTracker() {
    }

    public static void sendLandingPageReport(int step, String pageType, String url, LinkInfo info, Map<String, ?> extra) {
        // Passes every argument unchanged to LinkEventReporter.report.
        LinkEventReporter.report(step, pageType, url, info, extra);
    }
}
