/*
 * Sends one custom analytics hit at once through the default UT tracker.
 */
package com.zalnotra.android.traffic.landingpage.page.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public final class UtHitSender {

    public static void sendCustomHit(String pageName, int eventId, String event, Map properties) {
        // The event is converted with String.valueOf, and the two following builder arguments are
        // passed as empty strings.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, String.valueOf(event), "", "", properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
