/*
 * Converts dp to pixels and reads the screen width from display metrics.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size helpers of the video-production screens.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /**
     * A null context falls back to the system's metrics.
     */
    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 gives 27.5, then 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }
}
