package com.zalnotra.android.permission.listener;

/**
 * Result of the notification (push) permission request; isIntercept of onDenied is true when the
 * system will not ask again.
 */
public interface PushPermissionListener extends PermissionListener {
}
