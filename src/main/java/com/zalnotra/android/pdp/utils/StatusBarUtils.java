package com.zalnotra.android.pdp.utils;

import android.app.Activity;

/**
 * The status bar's height for the gallery's top offset; 0 without an activity.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        return PdpWindowUtils.getStatusBarHeight(activity);
    }
}
