package com.zalnotra.aios.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colors given as text ("#RRGGBB", "#AARRGGBB" or a color name); empty or unreadable text gives
 * the default.
 */
public class ColorUtils {

    public static int colorOrDefault(String color, int defaultColor) {
        return parseColorOrDefault(color, defaultColor);
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // Surrounding spaces are trimmed, so " #FF0000 " parses. Unknown text throws
            // IllegalArgumentException, which is caught below and gives the default.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
