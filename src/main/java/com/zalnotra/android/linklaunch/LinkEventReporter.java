package com.zalnotra.android.linklaunch;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * Reports the steps of a link launch (landing page created, shown, first screen...) as custom
 * hits "link_landing", with the link's id, status and landing page type.
 */
public final class LinkEventReporter {

    public static final String EVENT_NAME = "link_landing";

    private LinkEventReporter() {
    }

    /**
     * @param step     the step of the launch (for example 10: native page created)
     * @param pageType the kind of page ("H5", "native"...), or null
     * @param url      the page's URL
     * @param info     the link, or null
     * @param extra    more properties, or null
     */
    public static void report(int step, String pageType, String url, LinkInfo info, Map<String, ?> extra) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(EVENT_NAME);
        // Step is always sent. The other properties below are only sent when present.
        builder.setProperty("step", String.valueOf(step));
        if (!TextUtils.isEmpty(pageType)) {
            builder.setProperty("page_type", pageType);
        }
        // An empty URL is still sent; only null is left out.
        if (url != null) {
            builder.setProperty("url", url);
        }
        if (info != null) {
            builder.setProperty("nlp_eventId", info.getLpuid());
            builder.setProperty("status", String.valueOf(info.getStatus()));
            builder.setProperty("landing_page_type", String.valueOf(info.getLandingPageType()));
            builder.setProperty("bizType", String.valueOf(info.getBizType()));
            if (info.getOriginUrl() != null) {
                builder.setProperty("origin_url", info.getOriginUrl().toString());
            }
            // Milliseconds since the LinkInfo was built. For example, created at 1000 and reported
            // at 1350 gives "350".
            builder.setProperty("cost", String.valueOf(System.currentTimeMillis() - info.getCreateTime()));
        }
        if (extra != null) {
            for (Map.Entry<String, ?> e : extra.entrySet()) {
                // Entries with a null key or value are skipped. Other values go through
                // String.valueOf.
                if (e.getKey() != null && e.getValue() != null) {
                    builder.setProperty(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
