package com.zalnotra.android.permission;

import android.app.Activity;

import com.zalnotra.android.permission.listener.PermissionListener;

import java.util.HashMap;

/**
 * A runtime permission request for one activity, built step by step and run with request(): a
 * thin front of {@link DynaPermission} (the hint is shown before asking, the setting text when the
 * permission was denied).
 */
public final class PermissionRequest {

    private final DynaPermission permission;

    private PermissionRequest(Activity activity) {
        // Every setter configures this one DynaPermission; nothing is asked until request().
        this.permission = DynaPermission.getInstance(activity);
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest setPermissions(String... permissions) {
        permission.addPermissions(permissions);
        return this;
    }

    public PermissionRequest setHintText(String hint) {
        // The hint becomes the rationale message, which is shown before the system asks.
        permission.setRationaleMessage(hint);
        return this;
    }

    public PermissionRequest setSettingText(String text) {
        permission.setDeniedMessage(text);
        return this;
    }

    /** Names the page asking (and optional extras) for the permission tracking. */
    public PermissionRequest setPageInfo(String pageName, HashMap<String, String> extras) {
        permission.setExtras(pageName, extras);
        return this;
    }

    public PermissionRequest setPermitCallback(PermissionListener listener) {
        permission.setPermissionListener(listener);
        return this;
    }

    public void request() {
        // Runs with whatever was set so far, so call it last, after all the setters.
        permission.check();
    }
}
