/*
 * Returns a notification channel's id; NotificationCenter matches legacy channel ids through it.
 */
package com.zalnotra.msg.notification;

import android.app.NotificationChannel;

public final class NotificationChannelIdHelper {
    public static String getChannelId(NotificationChannel notificationChannel) {
        return notificationChannel.getId();
    }
}
