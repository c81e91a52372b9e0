/*
 * Converts dp values to pixels and reads screen dimensions from display metrics.
 */
package com.zalnotra.android.utils;

import android.content.Context;
import android.util.TypedValue;

/** Display sizes: dp to pixels, the screen width. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.625
        // is 26.25, and 26.75 truncates to 26.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(float dp) {
        // Uses the system resources' metrics, so it needs no context.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                android.content.res.Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        // Both sizes are the pixel dimensions reported by the context's resources.
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }
}
