/*
 * Reads a channel's id and discards it; a null channel makes the call throw.
 */
package com.zalnotra.msg.notification;

import android.app.NotificationChannel;

public final class ChannelValidator {
    public static void validateChannelId(NotificationChannel notificationChannel) {
        notificationChannel.getId();
    }
}
