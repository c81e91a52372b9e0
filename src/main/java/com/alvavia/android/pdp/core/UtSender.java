package com.alvavia.android.pdp.core;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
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
            // Any throwable while sending is swallowed below.
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            if (tracker != null) {
                tracker.send(hit);
            }
        } catch (Throwable ignored) {
            // tracking never breaks the page
        }
    }

    /**
     * Reports a caught exception as a UT custom event (19999, arg1 "exception") on the page named by
     * tag, with the caller's message and the exception text.
     */
    public static void sendException(Throwable e, StringBuilder message, String tag) {
        Map<String, String> properties = new HashMap<>();
        // A null message is sent as an empty string.
        properties.put("message", message == null ? "" : message.toString());
        // The exception's text, its class and message; a null e gives "null".
        properties.put("exception", String.valueOf(e));
        // tag becomes the event's page; arg2 and arg3 stay null.
        send(new UTOriginalCustomHitBuilder(tag, 19999, "exception", null, null, properties).build());
    }
}
