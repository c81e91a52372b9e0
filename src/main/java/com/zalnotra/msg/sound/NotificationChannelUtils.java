/*
 * Static helpers over a NotificationChannel; clearSound sets both the sound URI and the audio
 * attributes to null.
 */
package com.zalnotra.msg.sound;

import android.app.NotificationChannel;

/**
 * Utility for NotificationChannel.
 */
public final class NotificationChannelUtils {

    public static void readImportance(NotificationChannel channel) {
        channel.getImportance();
    }

    public static void clearSound(NotificationChannel channel){
        channel.setSound(null, null);
    }
}
