/*
 * Reads the screen height and width in pixels from the context's display metrics.
 */
package com.zalnotra.core.utils;

import android.content.Context;

/** Screen sizes. */
public final class ScreenHelper {
    private ScreenHelper() {
    }

    /** The screen height in pixels. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The screen width in pixels, read the same way as the height.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
