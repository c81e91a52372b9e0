package com.zalnotra.android.utils;

public class UrlDecoder {

    public static java.lang.String decode(java.lang.String p0) {
        return null;
    }
}
