// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.a_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class a_2 {
    public a_2() {
    }

    /**
     * A template size in pixels: "12np"/"12dp" (density points), "12ap" (adapted: a 375-wide design
     * scaled to the screen width), "12px" or a plain number (pixels); defaultPx for empty or bad text.
     */
    public static int d(android.content.Context context, int defaultPx, String size) {
        if (context == null || size == null || size.trim().isEmpty()) {
            return defaultPx;
        }
        String text = size.trim().toLowerCase(java.util.Locale.US);
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            if (text.endsWith("np") || text.endsWith("dp")) {
                return Math.round(Float.parseFloat(text.substring(0, text.length() - 2)) * metrics.density);
            }
            if (text.endsWith("ap")) {
                return Math.round(Float.parseFloat(text.substring(0, text.length() - 2)) * metrics.widthPixels / 375f);
            }
            if (text.endsWith("px")) {
                text = text.substring(0, text.length() - 2);
            }
            return Math.round(Float.parseFloat(text));
        } catch (NumberFormatException e) {
            return defaultPx;
        }
    }

    /** Whether the text is a colour Android can parse ("#rrggbb", "#aarrggbb", a colour name). */
    public static boolean g(String color) {
        if (color == null || color.isEmpty()) {
            return false;
        }
        try {
            android.graphics.Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
