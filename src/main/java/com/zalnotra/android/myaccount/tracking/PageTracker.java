package com.zalnotra.android.myaccount.tracking;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/** Click hits (event 2101) of the account pages. */
public final class PageTracker {
    private PageTracker() {
    }

    /** The spm "a.b.c" of a page block (spm-a, page spm-b, block spm-c). */
    public static String buildSpm(String spmA, String spmB, String spmC) {
        // Example: ("a", "b", "c") gives "a.b.c". A null part appears as "null".
        return spmA + "." + spmB + "." + spmC;
    }

    public static void trackEvent(String pageName, String eventName, Map<String, String> data) {
        try {
            // The data is copied, so the caller's map is never changed. Null data sends an empty
            // argument map.
            HashMap<String, String> args = data == null ? new HashMap<>() : new HashMap<>(data);
            UTAnalytics.getInstance().getDefaultTracker().send(
                    new UTOriginalCustomHitBuilder(pageName, 2101, eventName, "", "", args).build());
        } catch (Exception e) {
            // tracking never breaks the page
        }
    }
}
