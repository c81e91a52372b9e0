package com.zalnotra.android.utils;

public class UrlCodecUtils {

    public static android.net.Uri decode(java.lang.String p0) {
        return null;
    }
}
