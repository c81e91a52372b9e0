package com.zalnotra.android.utils;

public class LazSafeParseUtil {

    /** The number the text holds, or the fallback when the text is missing or not a number. */
    public static float parseFloat(String text, float fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Surrounding spaces are ignored, so " 2.5 " gives 2.5.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
