package com.zalnotra.android.homepage.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zalnotra.android.common.LazGlobal;

/**
 * Screen sizes and unit conversions of the home page. "ap" (adapted pixels) scale a size of the
 * 375-wide design to the screen's width.
 */
public final class ScreenUtils {

    private static final float DESIGN_WIDTH = 375f;

    /**
     * -1 means not yet measured. A measured 0 is not kept, so it is measured again on the next
     * call.
     */
    private static int sScreenWidth = -1;

    private ScreenUtils() {
    }

    private static Context orApp(Context context) {
        return context != null ? context : LazGlobal.application;
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = orApp(context);
        // With neither a context nor the application, the system resources' metrics are used.
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** The screen width, measured once and kept until {@link #resetScreenWidth()}. */
    public static int screenWidth(Context context) {
        // The width comes from whichever context asks first; later contexts get that same value
        // until resetScreenWidth().
        if (sScreenWidth <= 0) {
            sScreenWidth = metrics(context).widthPixels;
        }
        return sScreenWidth;
    }

    public static int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Forgets the measured width (after a configuration or window size change). */
    public static void resetScreenWidth() {
        sScreenWidth = -1;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds positive sizes to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5, giving 28. Negative sizes round toward zero instead.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /** A size of the 375-wide design, scaled to this screen's width. */
    public static int ap2px(Context context, float ap) {
        // Example: 100ap on a 1080-pixel-wide screen is 100 * 1080 / 375 = 288 px.
        return Math.round(ap * screenWidth(context) / DESIGN_WIDTH);
    }

    /** The pixel size of an adapted dimension resource. */
    public static int getAdaptSizePx(Context context, int dimenResId) {
        Context c = orApp(context);
        if (c == null) {
            return 0;
        }
        try {
            return c.getResources().getDimensionPixelSize(dimenResId);
        } catch (Resources.NotFoundException e) {
            // A missing resource gives 0 instead of crashing the layout.
            return 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        Context c = orApp(context);
        if (c == null) {
            return 0;
        }
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // This is the framework's own dimension; 0 when the platform does not define it.
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
}
