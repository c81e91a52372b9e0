package com.zalnotra.android.homepage.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Number and color parsing that answers a default value instead of throwing.
 */
public final class SafeParser {

    private SafeParser() {
    }

    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // The value is trimmed, so " 42 " gives 42. Out-of-range text such as "3000000000"
            // throws and gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Float.parseFloat also accepts "NaN", "Infinity", "1e3" and a trailing "f"; these are
            // returned, not the default.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A color such as "#RRGGBB" or "#AARRGGBB"; the default when missing or malformed. */
    public static int parseColor(String value, int defaultColor) {
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        try {
            // Color names such as "red" are accepted too. The short form "#fff" is not, and gives
            // the default.
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * An image size or ratio written "width x height" (also "width*height" or "width:height"), as
     * {width, height}; null when it is not two whole numbers.
     */
    public static int[] parseImageSize(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // "750x300" gives {750, 300}. "750x" splits into one part (trailing empties are dropped)
        // and gives null, as does "1x2x3". "-1x2" passes with a negative width.
        String[] parts = value.trim().split("[xX*:]");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
