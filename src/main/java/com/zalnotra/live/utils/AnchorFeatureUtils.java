package com.zalnotra.live.utils;

/**
 * State of the anchor (host) dynamic feature "lazandroid_live_production".
 */
public final class AnchorFeatureUtils {

    public static final String ANCHOR_FEATURE_NAME = "lazandroid_live_production";

    private AnchorFeatureUtils() {
    }

    /**
     * Asks on every call; nothing is cached here.
     */
    public static boolean isAnchorFeatureInstalled() {
        return DynamicFeatureUtils.isInstalled(ANCHOR_FEATURE_NAME);
    }
}
