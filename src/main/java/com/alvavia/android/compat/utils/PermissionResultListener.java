/*
 * Adapts permission results to NotificationUtils. On a grant or a denial it sends the local
 * dismiss broadcast, records "agree" or "disagree", and then passes the result on to the optional
 * callback. A denial with forever set also opens the notification settings for the stored activity
 * before the callback runs.
 */
package com.alvavia.android.compat.utils;

import android.app.Activity;

import com.zalnotra.android.permission.listener.PermissionListener;

final class PermissionResultListener implements PermissionListener {
    final Activity activity;
    final NotificationUtils.PermissionCallback callback;

    PermissionResultListener(NotificationUtils.PermissionCallback permissionCallback, Activity activity) {
        this.callback = permissionCallback;
        this.activity = activity;
    }

    @Override
    public final void onDenied(String permission, boolean forever) {
        NotificationUtils.sendDismissBroadcastLocal();
        NotificationUtils.trackNotificationShowResult("disagree");
        if (forever) {
            NotificationUtils.openNotificationSettings(this.activity);
        }
        // The callback may be null, and the broadcast and tracking above still happen without it.
        if (this.callback != null) {
            this.callback.onDenied(permission, forever);
        }
    }

    @Override
    public final void onGranted(String permission) {
        NotificationUtils.sendDismissBroadcastLocal();
        NotificationUtils.trackNotificationShowResult("agree");
        if (this.callback != null) {
            this.callback.onGranted();
        }
    }

    /**
     * Rationale requests are ignored: no broadcast, no tracking and no callback.
     */
    @Override
    public final void onRationale(String[] permissions) {
    }
}
