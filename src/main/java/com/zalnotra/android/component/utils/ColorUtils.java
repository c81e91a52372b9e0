/*
 * Turns colour strings into colour ints, with a fallback supplied by the caller.
 */
package com.zalnotra.android.component.utils;

public class ColorUtils {

    /** The colour of a "#RRGGBB"/"#AARRGGBB" (or named) string; the default when it is empty or not a colour. */
    public static int parseColor(java.lang.String color, int defaultColor) {
        if (color == null || color.trim().isEmpty()) {
            return defaultColor;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for unknown names or malformed hex,
            // and that exception is caught below.
            return android.graphics.Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
