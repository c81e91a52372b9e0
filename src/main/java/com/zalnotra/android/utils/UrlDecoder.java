package com.zalnotra.android.utils;

public class UrlDecoder {

    /** The URL-decoded (UTF-8) text; the text itself when it does not decode. */
    public static java.lang.String decode(java.lang.String p0) {
        if (p0 == null) {
            return null;
        }
        try {
            // Malformed escapes such as a lone "%" throw, so the input comes back unchanged.
            return java.net.URLDecoder.decode(p0, "UTF-8");
        } catch (Exception e) {
            return p0;
        }
    }
}
