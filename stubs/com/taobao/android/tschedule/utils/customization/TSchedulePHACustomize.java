// Stands in for com.taobao.android.tschedule.utils.customization.TSchedulePHACustomize of an outside SDK.
package com.taobao.android.tschedule.utils.customization;

import android.net.Uri;

import java.util.Map;

public class TSchedulePHACustomize {
    public TSchedulePHACustomize() {
    }

    /** PHA data prefetch runs for web (http/https) pages; there is no remote switch here. */
    public static boolean isPHAPrefetchEnable(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** The traffic-limit headers configured for the page: none are configured in this stand-in. */
    public static Map<String, String> parseRateLimitHeader(String url) {
        return null;
    }
}
