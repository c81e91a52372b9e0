package com.zalnotra.android.utils;

import android.content.Context;

public class ScreenUtils {

    /** Width of the screen in pixels; 0 without a context. */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        // Read from the context's resources, so it follows their current configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
