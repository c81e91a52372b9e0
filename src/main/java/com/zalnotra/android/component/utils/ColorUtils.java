package com.zalnotra.android.component.utils;

public class ColorUtils {

    /** The colour of a "#RRGGBB"/"#AARRGGBB" (or named) string; the default when it is empty or not a colour. */
    public static int parseColor(java.lang.String p0, int p1) {
        if (p0 == null || p0.trim().isEmpty()) {
            return p1;
        }
        try {
            // Surrounding spaces are trimmed first, so " #FFFFFF " parses; malformed input goes to
            // the catch.
            return android.graphics.Color.parseColor(p0.trim());
        } catch (IllegalArgumentException e) {
            return p1;
        }
    }
}
