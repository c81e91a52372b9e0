/*
 * Runnable that calls NotificationUtils2.getAppIcon with the Application captured at construction;
 * initMiddleware posts it to a background thread.
 */
package com.zalnotra.msg.middleware;

import android.app.Application;
import android.content.Context;

import com.zalnotra.msg.notification.utils.NotificationUtils2;

final class NotificationInitTask implements Runnable {

    final Context context;

    NotificationInitTask(Application application) {
        this.context = application;
    }

    @Override
    public final void run() {
        NotificationUtils2.getAppIcon(this.context);
    }
}
