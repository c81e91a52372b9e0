package com.zalnotra.android.utils;

import android.net.Uri;

/** URL encoding helpers. */
public final class UrlCodecUtils {
    private UrlCodecUtils() {
    }

    /** The URL-decoded text (null stays null). */
    public static String decode(String s) {
        return s == null ? null : Uri.decode(s);
    }

    /**
     * The URL-encoded text; null stays null.
     */
    public static String encode(String s) {
        return s == null ? null : Uri.encode(s);
    }
}
