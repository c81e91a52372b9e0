package com.zalnotra.msg.track;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * User-tracking helpers of the message module: click (control) events, custom hits with an event
 * id, and spm building.
 */
public final class TrackUtils {

    private TrackUtils() {
    }

    /** Joins the non-empty parts of an spm with dots, e.g. join("a2a4p", "single_chat", "x"). */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        // A null array gives "".
        if (parts != null) {
            for (String part : parts) {
                // Null and empty parts are skipped, so no double dots: join("a", "", "b") gives
                // "a.b".
                if (TextUtils.isEmpty(part)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('.');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** A click on control {@code controlName} of page {@code pageName}, with its spm when given. */
    public static void sendControlEvent(String pageName, String controlName, Map<String, ?> params, String spm) {
        // Null page or control names become "" for the builder.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(
                pageName == null ? "" : pageName, controlName == null ? "" : controlName);
        putAll(builder, params);
        if (!TextUtils.isEmpty(spm)) {
            // Set after params, so it overrides an "spm" entry given in params.
            builder.setProperty("spm", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** A custom hit named {@code eventId} on page {@code pageName}, with its spm when given. */
    public static void sendCustomHitWithId(String pageName, String eventId, String spm, Map<String, ?> params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId == null ? "" : eventId);
        builder.setEventPage(pageName);
        putAll(builder, params);
        if (!TextUtils.isEmpty(spm)) {
            builder.setProperty("spm", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    private static void putAll(UTHitBuilders.UTHitBuilder builder, Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Entries with a null key or value are dropped; the others are sent as their
            // String.valueOf text.
            if (e.getKey() != null && e.getValue() != null) {
                builder.setProperty(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }
}
