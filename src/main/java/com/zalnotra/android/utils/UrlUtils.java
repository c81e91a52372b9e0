package com.zalnotra.android.utils;

public class UrlUtils {

    /** The URL-decoded (UTF-8) URL; the URL itself when it does not decode. */
    public static java.lang.String decodeUrl(java.lang.String p0) {
        // Same rules as UrlDecoder.decode; null gives null.
        return UrlDecoder.decode(p0);
    }
}
