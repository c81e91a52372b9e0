package com.alvavia.android.pdp.core;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.Map;

/**
 * Sends a built UT hit through the default tracker; a missing tracker or a null hit sends
 * nothing.
 */
public final class UtSender {
    private UtSender() {
    }

    public static void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            if (tracker != null) {
                tracker.send(hit);
            }
        } catch (Throwable ignored) {
            // tracking never breaks the page
        }
    }
}
