package com.zalnotra.aios.base.utils;

public class ColorUtils {

    public static java.lang.Object colorOrDefault(java.lang.String p0, int p1) {
        return null;
    }

    public static int parseColorOrDefault(java.lang.String p0, int p1) {
        return 0;
    }
}
