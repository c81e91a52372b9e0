/*
 * Sends one UT custom event named ShortLinkTracker per call, with the URL and the prefetch flag as
 * string properties; ShortLinkManager passes -1, recorded as "-1".
 */
package com.zalnotra.android.compat.shortlink;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public final class ShortLinkTracker {
    public static void trackLink(int prefetched, String url) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("ShortLinkTracker");
        builder.setEventPage("ShortLinkTracker");
        builder.setProperty("url", url);
        builder.setProperty("isPrefetch", String.valueOf(prefetched));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
