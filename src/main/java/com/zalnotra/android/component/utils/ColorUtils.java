package com.zalnotra.android.component.utils;

public class ColorUtils {

    public static int parseColor(java.lang.String p0, int p1) {
        return 0;
    }
}
