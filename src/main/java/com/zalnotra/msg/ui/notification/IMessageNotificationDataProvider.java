/*
 * Two hooks for adjusting a push notification: one receives the NotificationCompat.Builder, the
 * other an android Notification.
 */
package com.zalnotra.msg.ui.notification;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

public interface IMessageNotificationDataProvider {
    void customizeBuilder(NotificationCompat.Builder builder);
    void customizeNotification(Notification notification);
}
