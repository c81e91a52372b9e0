/*
 * Builds dotted spm strings and sends custom hits through UTAnalytics' default tracker. Page and
 * exposure hits use event id 2201 and click hits use 2101. The click and exposure helpers fix the
 * page to member_settings and put spm on the builder as a property.
 */
package com.zalnotra.settings.tracking;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public final class TrackingHelper {

    /**
     * 按顺序拼接SPM
     */
    public static String buildSpm(String... spms) {
        StringBuilder builder = new StringBuilder("");
        // Each non-null part is appended with a trailing dot, and the last character is cut off
        // afterwards. For example, ("a2a4p", null, "member_settings") gives
        // "a2a4p.member_settings". Empty strings are kept, so ("a", "") gives "a.".
        for (String spm : spms) {
            if (spm != null) {
                builder.append(spm).append(".");
            }
        }

        // With no non-null parts the builder is empty, and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        return builder.toString().substring(0, builder.length() - 1);
    }

    public static void sendPageEvent(String pageName,
                                     String eventCode,
                                     HashMap<String, String> params) {
        // Always "0", and it goes in as the fifth constructor argument. A null eventCode becomes
        // the string "null" through String.valueOf.
        String spm = String.valueOf(0);
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                pageName,
                2201,
                String.valueOf(eventCode),
                "",
                String.valueOf(spm),
                params)
                ;
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendClickEvent(String clickName,
                                      String spm,
                                      HashMap<String, String> params) {
        UTHitBuilders.UTHitBuilder customHit = new UTOriginalCustomHitBuilder(
                "member_settings",
                2101,
                clickName,
                "",
                "",
                params);
        customHit.setProperties(params);
        // Set after the params map, so this spm is the last value written under that key.
        customHit.setProperty("spm", spm);
        UTAnalytics.getInstance().getDefaultTracker().send(customHit.build());
    }

    /**
     * Exposure event (id 2201) of the "member_settings" page, with the spm of the exposed block.
     */
    public static void trackExposure(String eventCode,
                                     String spm,
                                     HashMap<String, String> params) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                "member_settings",
                2201,
                eventCode,
                "",
                "",
                params);
        builder.setProperty("spm", spm);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
