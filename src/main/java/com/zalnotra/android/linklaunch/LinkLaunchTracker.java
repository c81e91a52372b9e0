package com.zalnotra.android.linklaunch;

import java.util.Map;

/**
 * Reports a step of a Weex landing page of a link launch.
 */
public final class LinkLaunchTracker {

    private LinkLaunchTracker() {
    }

    /**
     * Always reported with the source "weex"; the other arguments pass through unchanged.
     */
    public static void track(int step, String url, LinkInfo info, Map<String, ?> extra) {
        LinkEventReporter.report(step, "weex", url, info, extra);
    }
}
