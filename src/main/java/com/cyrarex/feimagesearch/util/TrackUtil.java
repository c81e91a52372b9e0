/*
 * Holds two values for the capture page's tracking: a process-wide params string that events read
 * after it is set, and the name of the permission for reading album images on the running Android
 * release.
 */
package com.cyrarex.feimagesearch.util;

import android.Manifest;
import android.os.Build;

/** Values the capture page's tracking shares. */
public final class TrackUtil {

    /**
     * Static, so one value is shared by every page instance; null until setUrlParams is first
     * called.
     */
    private static String urlParams;

    private TrackUtil() {
    }

    /** The permission that gives access to the album: per media type from Android 13 on. */
    public static String getStoragePermissionName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** The "params" of the link that opened the page, sent with the page's events. */
    public static void setUrlParams(String params) {
        urlParams = params;
    }

    public static String getUrlParams() {
        return urlParams;
    }
}
