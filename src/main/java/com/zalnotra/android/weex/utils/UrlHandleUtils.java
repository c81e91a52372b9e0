package com.zalnotra.android.weex.utils;

import android.app.Activity;

import com.zalnotra.android.rocket.util.RocketAppOpenUtils;

/**
 * Urls a web page asks to open that the web view itself should not load: links to whitelisted
 * third-party apps are opened in those apps.
 */
public final class UrlHandleUtils {

    private UrlHandleUtils() {
    }

    /** True when the url was taken over (an app was opened for it). */
    public static boolean handleUrl(Activity activity, String url) {
        // A null url is never taken over, and openThirdApp is not called for it.
        return url != null && RocketAppOpenUtils.getInstance().openThirdApp(activity, url);
    }
}
