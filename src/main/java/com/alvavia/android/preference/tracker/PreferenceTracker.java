/*
 * buildSpm only assembles the string. sendClickEvent copies the caller's map, adds the spm and
 * hands a custom hit to the default tracker.
 */
package com.alvavia.android.preference.tracker;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking of the preference pages: spm values "a2a4p.&lt;page&gt;.&lt;block&gt;.&lt;position&gt;"
 * and clicks sent through the UT tracker on the "preference" page.
 */
public final class PreferenceTracker {
    public static final String PAGE_NAME = "preference";
    public static final int EVENT_CLICK = 2101;

    private PreferenceTracker() {
    }

    /**
     * Empty or null parts are skipped, so later parts move up: buildSpm("home", null, "3") gives
     * "a2a4p.home.3".
     */
    public static String buildSpm(String page, String block, String position) {
        StringBuilder sb = new StringBuilder("a2a4p");
        for (String part : new String[] {page, block, position}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append('.').append(part);
            }
        }
        return sb.toString();
    }

    public static void sendClickEvent(String eventName, String spm, Map<String, String> params) {
        HashMap<String, String> args = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are dropped, and the caller's map is not
                // changed.
                if (entry.getKey() != null && entry.getValue() != null) {
                    args.put(entry.getKey(), entry.getValue());
                }
            }
        }
        if (!TextUtils.isEmpty(spm)) {
            // Put after the copy, so it replaces any spm entry that came in params.
            args.put("spm", spm);
        }
        try {
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(PAGE_NAME, EVENT_CLICK, eventName, "", "", args);
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // With no default tracker the event is dropped; any throw while building or sending is
            // swallowed.
            if (tracker != null) {
                tracker.send(builder.build());
            }
        } catch (Throwable ignored) {
            // tracking never breaks the page
        }
    }
}
