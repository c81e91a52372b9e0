/*
 * Runnable that NotificationCenter posts to the notification handler. It carries the application
 * context, intent and message, and on run calls NotificationFactory.showNotification with fallback
 * false, so the custom-layout path is tried first.
 */
package com.zalnotra.msg.notification;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalnotra.msg.notification.model.AgooPushMessage;

final class ShowNotificationTask implements Runnable {
    final Context context;
    final AgooPushMessage message;
    final Intent intent;

    ShowNotificationTask(Application application, Intent intent, AgooPushMessage agooPushMessage) {
        this.intent = intent;
        this.message = agooPushMessage;
        this.context = application;
    }

    @Override
    public final void run() {
        NotificationFactory.showNotification(this.intent, this.message, this.context, false);
    }
}
