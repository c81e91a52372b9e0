package com.zalnotra.msg.middleware.stat;

import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * Reports push arrivals, with whether the user lets the app show notifications.
 */
public final class PushStatReporter {

    /**
     * Set by init; it is the fallback when a report comes without a context.
     */
    private static volatile Application application;

    private PushStatReporter() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * @param context any context (the application's is used when null)
     * @param arrived whether a message arrived (false: it was dropped)
     */
    public static void reportStat(Context context, boolean arrived) {
        Context c = context != null ? context : application;
        // With no context at all, this also stays false.
        boolean enabled = false;
        if (c != null) {
            try {
                enabled = NotificationManagerCompat.from(c).areNotificationsEnabled();
            } catch (Exception ignored) {
                // Unknown: reported as disabled.
            }
        }
        // Sent even without a context, so every arrival or drop is counted.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("push_stat");
        builder.setEventPage("push");
        // Both properties are the strings "true" or "false".
        builder.setProperty("arrived", String.valueOf(arrived));
        builder.setProperty("notification_enabled", String.valueOf(enabled));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
