package com.zalnotra.android.utils;

public class WeexUrlUtil {

    public static java.lang.String normalizeUrl(java.lang.String p0) {
        return null;
    }
}
