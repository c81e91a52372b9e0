package com.zalnotra.live.utils;

import com.zalnotra.android.appbundle.AppBundle;

/**
 * Dynamic feature (split) state of the live module.
 */
public final class DynamicFeatureUtils {
    private DynamicFeatureUtils() {
    }

    /** Whether the named feature can be used now: installed, or not delivered as a split. */
    public static boolean isInstalled(String featureName) {
        // Delegates on every call; the result is not cached here.
        return AppBundle.isFeatureInstalled(featureName);
    }
}
