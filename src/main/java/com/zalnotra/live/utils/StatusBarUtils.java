package com.zalnotra.live.utils;

import android.content.Context;

import com.zalnotra.android.uiutils.StatusBarHelper;

/**
 * Status bar measures for the live pages.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Height of the status bar in pixels, 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        // The value comes straight from the helper on each call.
        return StatusBarHelper.getStatusBarHeight(context);
    }
}
