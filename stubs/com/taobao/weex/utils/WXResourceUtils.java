// Stand-in for Weex's WXResourceUtils: getColor() reads a CSS colour (#rgb, #rrggbb, #aarrggbb,
// rgb(), rgba(), or a name Android knows); anything else gives Integer.MIN_VALUE.
package com.taobao.weex.utils;

import android.graphics.Color;

public final class WXResourceUtils {
    private WXResourceUtils() {
    }

    public static int getColor(String color) {
        if (color == null) {
            return Integer.MIN_VALUE;
        }
        String c = color.trim().toLowerCase(java.util.Locale.ROOT);
        try {
            if (c.startsWith("#") && c.length() == 4) {
                return Color.rgb(hex(c.charAt(1)) * 17, hex(c.charAt(2)) * 17, hex(c.charAt(3)) * 17);
            }
            if (c.startsWith("rgb")) {
                int open = c.indexOf('(');
                int close = c.indexOf(')');
                String[] parts = c.substring(open + 1, close).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            // Names go through Android's Color.parseColor, which knows far fewer names than the
            // CSS colour table Weex reads, so "transparent" or "orange" give Integer.MIN_VALUE in
            // this stub.
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static int hex(char ch) {
        int v = Character.digit(ch, 16);
        if (v < 0) {
            throw new IllegalArgumentException("not hex: " + ch);
        }
        return v;
    }
}
