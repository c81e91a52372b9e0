package com.zalnotra.android.interaction.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colors of the mission configs ("#RRGGBB", "#AARRGGBB" or a color name).
 */
public final class ColorParser {

    private ColorParser() {
    }

    /** The color of the text, or fallback when it is empty or not a color. */
    public static int parseColor(String colorText, int fallback) {
        if (TextUtils.isEmpty(colorText)) {
            return fallback;
        }
        try {
            // The text is trimmed first, so " #FF0000 " parses. An unknown name or wrong length
            // gives the fallback.
            return Color.parseColor(colorText.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
