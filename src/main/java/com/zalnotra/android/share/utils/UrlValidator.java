package com.zalnotra.android.share.utils;

import android.net.Uri;

/** Whether a share URL is usable: an http(s) URL with a host. */
public class UrlValidator {
    public boolean isValid(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        String u = url.trim();
        if (u.startsWith("//")) {
            u = "https:" + u;
        }
        Uri uri = Uri.parse(u);
        String scheme = uri.getScheme();
        // The scheme match ignores case, and an empty host fails.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }
}
