/*
 * Parses a color string leniently and falls back to the default when the string does not yield six
 * or eight hex digits.
 */
package com.zalnotra.android.trade.kit.utils;

import android.graphics.Color;

import androidx.annotation.Nullable;

import java.util.Locale;

public final class HexColorParser {

    public static int parseColorOrDefault(@Nullable String color, int defaultValue) {
        if (color == null || color.length() <= 0) {
            return defaultValue;
        }
        if (!color.startsWith("#")){
            color = "" + color;
        }
        color = color.toLowerCase(Locale.SIMPLIFIED_CHINESE);
        StringBuilder coloredVal = new StringBuilder("#");
        // Reads only indexes 1 to 8, so index 0 is skipped whatever it holds, and drops non-hex
        // characters: "#FF-00-AA" becomes "#ff00aa" (7 chars) and parses, while "#12345" gives 6
        // chars and returns the default.
        for (int i = 1; i < 9; i++) {
            if (i < color.length()){
                char ch = color.charAt(i);
                if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f')) {
                    coloredVal.append(ch);
                }
            }
        }
        String colorValue = coloredVal.toString();
        if (colorValue.length() == 9 || colorValue.length() == 7) {
            return Color.parseColor(colorValue);
        }
        return defaultValue;
    }
}
