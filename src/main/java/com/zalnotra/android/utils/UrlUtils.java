package com.zalnotra.android.utils;

public class UrlUtils {

    public static java.lang.String decodeUrl(java.lang.String p0) {
        return null;
    }
}
