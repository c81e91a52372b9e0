/*
 * Parses color, float and int strings, returning the caller's default when the text is empty or
 * cannot be parsed.
 */
package com.zalnotra.android.component.utils;

import android.graphics.Color;
import android.taobao.windvane.embed.StringUtils;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Locale;

public final class ParseUtils {

    /**
     * Example: "#FF00zz00" is lowercased to "#ff00zz00"; positions 1 to 8 keep f, f, 0, 0, 0, 0;
     * the result is "#ff0000", which has length 7 and is parsed. Only positions 1 to 8 are read,
     * so anything past the eighth digit is ignored.
     */
    public static int parseColorOr(@Nullable String hex, int def) {
        if (hex != null && hex.length() > 0) {
            hex = hex.startsWith("#") ? hex : StringUtils.normalize("", hex);
            hex = hex.toLowerCase(Locale.SIMPLIFIED_CHINESE);
            StringBuilder formattedHex = new StringBuilder("#");
            // Starts at index 1 because index 0 is taken to be the '#'. Characters that are not
            // hex digits are dropped rather than rejected.
            for (int i = 1; i < 9 && i < hex.length(); i++) {
                char colorChar = hex.charAt(i);
                if ((colorChar >= '0' && colorChar <= '9') || (colorChar >= 'a' && colorChar <= 'f')) {
                    formattedHex.append(colorChar);
                }
            }
            hex = formattedHex.toString();
            // Only the #rrggbb and #aarrggbb lengths reach Color.parseColor; any other digit count
            // leaves the default in place.
            if (hex.length() == 7 || hex.length() == 9) {
                def = Color.parseColor(hex);
            }
        }
        return def;
    }

    public static float parseFloatOr(@Nullable String num, float def) {
        if (TextUtils.isEmpty(num)) {
            return def;
        } else {
            try {
                // Any Throwable, including a format error, falls back to def; null and "" return
                // def before parsing is tried.
                return Float.parseFloat(num);
            } catch (Throwable e) {
                Log.getStackTraceString(e);
                return def;
            }
        }
    }

    public static int parseIntOr(@Nullable String num, int def) {
        if (TextUtils.isEmpty(num)) {
            return def;
        } else {
            try {
                return Integer.parseInt(num);
            } catch (Throwable e) {
                Log.getStackTraceString(e);
                return def;
            }
        }
    }
}
