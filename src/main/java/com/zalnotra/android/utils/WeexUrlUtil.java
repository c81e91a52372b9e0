package com.zalnotra.android.utils;

public class WeexUrlUtil {

    /**
     * The page URL as the Weex container loads it: an encoded URL (one handed on inside another link)
     * is decoded once, and a scheme-relative one ("//host/...") gets https.
     */
    public static java.lang.String normalizeUrl(java.lang.String p0) {
        if (p0 == null) {
            return null;
        }
        java.lang.String url = p0.trim();
        if (url.regionMatches(true, 0, "http%3A", 0, 7) || url.regionMatches(true, 0, "https%3A", 0, 8)
                || url.startsWith("%2F%2F")) {
            url = UrlDecoder.decode(url);
        }
        return url.startsWith("//") ? "https:" + url : url;
    }
}
