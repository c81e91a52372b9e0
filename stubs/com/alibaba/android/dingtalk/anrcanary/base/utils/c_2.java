// Stands in for com.alibaba.android.dingtalk.anrcanary.base.utils.c_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.utils;

public class c_2 {
    public c_2() {
    }

    /** Whether the list has items. */
    public static boolean d(java.util.List list) {
        return list != null && !list.isEmpty();
    }

    public static void f() {
    }

    public static int i() {
        return 0;
    }

    public static boolean k() {
        return false;
    }

    /** key followed by each non-empty part, joined with "_" (for example "ab_123_VN"). */
    public static String g(String key, String part1, String part2, String part3) {
        StringBuilder sb = new StringBuilder(key == null ? "" : key);
        for (String part : new String[]{part1, part2, part3}) {
            if (part != null && !part.isEmpty()) {
                sb.append('_').append(part);
            }
        }
        return sb.toString();
    }

    /** The colour of a colour text ("#rrggbb", "#aarrggbb", a colour name), or the fallback when it has none. */
    public static int o(String color, int fallback) {
        if (color == null || color.isEmpty()) {
            return fallback;
        }
        try {
            return android.graphics.Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
