package com.zalnotra.android.pdp.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dp values to pixels for the product page. The variants without a context use the
 * system display metrics; those with a context use the context's own resources.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Rounded pixel size of a dp value, at least 1 pixel for a positive value. */
    private static int round(float px, float dp) {
        // At density 2.75, 0.1dp is 0.275px, which rounds to 0. Returning 1 keeps a thin positive
        // size from vanishing. Zero and negative dp keep the plain rounding.
        int value = Math.round(px);
        if (value == 0 && dp > 0) {
            return 1;
        }
        return value;
    }

    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int dpToPx(float dp) {
        return round(toPixels(null, dp), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return round(toPixels(context, dp), dp);
    }

    public static int contextDpToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Both screen sizes come in pixels from the system metrics, not from any context.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
