// Stand-in for Dinamic's property helpers (obfuscated a_2): color parsing.
package com.taobao.android.dinamic.property;

import android.graphics.Color;
import android.text.TextUtils;

public final class a_2 {
    private a_2() {
    }

    /** the color of a "#RRGGBB"-like string, or the default */
    public static int d(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
