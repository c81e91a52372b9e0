package com.zalnotra.android.permission.listener;

/**
 * Result of a permission request, per permission.
 */
public interface PermissionListener {
    /** The permissions for which the system advises showing a rationale, before it asks. */
    void onRationale(String[] permissions);

    /**
     * Called once for each granted permission.
     */
    void onGranted(String permission);

    /**
     * isIntercept is true when the system will not ask again (never-ask-again, or turned off for
     * the app): only the settings page can grant it.
     */
    void onDenied(String permission, boolean isIntercept);
}
