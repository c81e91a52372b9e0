/*
 * Holds a lenient hex-color parser next to a FontTextView subclass that adds nothing beyond its
 * superclass constructor.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Color;

import android.taobao.windvane.embed.WebStringUtils;
import androidx.annotation.Nullable;

import java.util.Locale;

public final class HexColorTextView extends com.zalnotra.core.view.FontTextView {
    /**
     * Normalizes the input to "#" plus lowercase hex digits and parses it only when six or eight
     * digits remain; anything else returns default_. For example, "FF00zz11" becomes "#ff00zz11",
     * keeps f,f,0,0,1,1, and parses "#ff0011", while "abc" ends as "#abc" and falls back.
     */
    public static int parseColorOrDefault(@Nullable String hexColor, int default_) {
        StringBuilder stringBuilder = new StringBuilder();
        if (hexColor != null && hexColor.length() > 0) {
            if (!hexColor.startsWith("#")) {
                hexColor = WebStringUtils.concat("#", hexColor);
            }
            hexColor = hexColor.toLowerCase(Locale.SIMPLIFIED_CHINESE);
            stringBuilder.append("#");
            // Index 0 is the "#", and the loop stops at index 8, so characters past the eighth are
            // dropped rather than rejected.
            for (int i = 1; i < 9 && i < hexColor.length(); ++i) {
                char c = hexColor.charAt(i);
                if (c >= 48 && c <= 57 || c >= 97 && c <= 102) {
                    stringBuilder.append(c);
                }
            }
            hexColor = stringBuilder.toString();
            if (hexColor.length() == 7 || hexColor.length() == 9) {
                return Color.parseColor(hexColor);
            }
        }
        return default_;
    }

    public HexColorTextView(Context context) {
        super(context);
    }
}
