package com.zalnotra.android.myaccount.oldlogic.interceptor;

import android.text.TextUtils;

/** Clean-up of a URL before a web page loads it. */
public final class UrlInterceptorUtils {
    private UrlInterceptorUtils() {
    }

    /**
     * Trims the URL and gives a scheme-relative ("//host/...") URL the https scheme; an empty URL
     * gives null.
     */
    public static String sanitize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A URL of only spaces is not empty, so it comes back as "" rather than null.
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed;
    }
}
