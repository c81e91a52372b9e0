package com.zalnotra.android.search.srp.onesearch;

import android.content.res.Resources;

/**
 * Screen sizes from the system resources.
 */
public final class ResourcesUtil {
    private ResourcesUtil() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        // The same value as OneSearchUtils.getContentWidth: both read the system display metrics.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
