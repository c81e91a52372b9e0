package com.zalnotra.android.videosdk.utils;

import android.content.Context;

/** Screen sizes and dp conversion for the video screens, in pixels. */
public final class SizeUtil {

    private SizeUtil() {
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils2.getScreenHeight(context);
    }

    /** dp to whole pixels, rounded. */
    public static int dpToPxInt(Context context, float dp) {
        // The context must not be null here, unlike ScreenUtils2, which falls back to the system
        // metrics.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
