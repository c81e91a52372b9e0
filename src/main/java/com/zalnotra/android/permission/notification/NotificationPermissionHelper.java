/*
 * Keeps one helper per activity in a static field, collects permission names in items and reports
 * results to a single listener. requestPermission always makes sure POST_NOTIFICATIONS is in
 * items, then branches on API level. Below 33 it reports each item from areNotificationsEnabled.
 * Otherwise it hands the items to DynaPermission with a wrapping listener and calls check.
 * setListener has to run before the request, because the listener is read when the request is
 * made.
 */
package com.zalnotra.android.permission.notification;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.zalnotra.android.permission.DynaPermission;
import com.zalnotra.android.permission.listener.PermissionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Asks for the notification permission (POST_NOTIFICATIONS, runtime from Android 13) through
 * DynaPermission. Before Android 13 there is nothing to ask: the result is whether notifications
 * are on, and off can only be changed in the settings (reported as denied for good).
 */
public final class NotificationPermissionHelper {
    private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";

    /**
     * Static, so it outlives any one activity; the activity itself is reached only through the
     * weak activityRef.
     */
    private static NotificationPermissionHelper instance;

    private final WeakReference<Activity> activityRef;
    /** The permissions of the next request; cleared by clearItems. */
    private final ArrayList<String> items = new ArrayList<>();
    private PermissionListener listener;

    private NotificationPermissionHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** One helper at a time, bound to its activity; another activity gets a new one. */
    public static synchronized NotificationPermissionHelper getInstance(Activity activity) {
        // The comparison is by identity. Once the bound activity is collected, get() returns null,
        // so any non-null caller gets a fresh helper with empty items and no listener.
        if (instance == null || instance.activityRef.get() != activity) {
            instance = new NotificationPermissionHelper(activity);
        }
        return instance;
    }

    public void clearItems() {
        items.clear();
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /** Requests the permission for the helper's activity, if it is still there. */
    public void show() {
        Activity activity = activityRef.get();
        if (activity != null) {
            requestPermission(activity, false);
        }
    }

    /**
     * openSettingsIfBlocked: when the permission is denied for good, the app's notification
     * settings are opened as well.
     */
    public void requestPermission(Activity activity, final boolean openSettingsIfBlocked) {
        // The contains check stops repeated calls from adding the permission twice, so items holds
        // it once until clearItems.
        if (!items.contains(PERMISSION)) {
            items.add(PERMISSION);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            // Below API 33 there is no runtime prompt. Disabled notifications open the settings
            // only if the caller asked for it, and every item is then reported as denied with
            // isIntercept true.
            if (!enabled && openSettingsIfBlocked) {
                DynaPermission.getInstance(activity).openAppSettings();
            }
            for (String permission : items) {
                // Without a listener the loop stops at once, and the results are not kept for
                // later.
                if (listener == null) {
                    break;
                }
                if (enabled) {
                    listener.onGranted(permission);
                } else {
                    listener.onDenied(permission, true);
                }
            }
            return;
        }
        final DynaPermission request = DynaPermission.getInstance(activity);
        request.addPermissions(items.toArray(new String[0]));
        // The listener is captured here, so a later setListener does not change where this
        // request's callbacks go.
        final PermissionListener target = listener;
        request.setPermissionListener(new PermissionListener() {
            @Override
            public void onRationale(String[] permissions) {
                if (target != null) {
                    target.onRationale(permissions);
                }
            }

            @Override
            public void onGranted(String permission) {
                if (target != null) {
                    target.onGranted(permission);
                }
            }

            @Override
            public void onDenied(String permission, boolean isIntercept) {
                // Settings open only when DynaPermission reports the denial as intercepted and the
                // caller asked for it; any other denial is only forwarded.
                if (isIntercept && openSettingsIfBlocked) {
                    request.openAppSettings();
                }
                if (target != null) {
                    target.onDenied(permission, isIntercept);
                }
            }
        });
        request.check();
    }
}
