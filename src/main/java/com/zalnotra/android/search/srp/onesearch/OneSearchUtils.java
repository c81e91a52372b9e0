package com.zalnotra.android.search.srp.onesearch;

import android.content.res.Resources;

/**
 * Sizes of the one-search content.
 */
public final class OneSearchUtils {
    private OneSearchUtils() {
    }

    /** Width of the content area in pixels: the screen width. */
    public static int getContentWidth() {
        // System metrics, so this is the full display width rather than this window's width.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
