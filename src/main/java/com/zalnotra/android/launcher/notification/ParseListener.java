/*
 * Result callback for notification parsing: onSuccess gets the built NotificationParam, and onFail
 * gets an error code and message.
 */
package com.zalnotra.android.launcher.notification;

public interface ParseListener {
    void onSuccess(NotificationParam param);
    void onFail(int code, String msg);
}
