package com.zalnotra.android.pdp.utils;

import com.taobao.orange.OrangeConfig;

/**
 * Feature switches of the product page, read from the "pdp" remote config group. Each is on
 * unless the config sets it to "false"; a failing config read leaves it on.
 */
public final class PdpSwitch {

    private static final String GROUP = "pdp";

    private PdpSwitch() {
    }

    public static boolean isTransitionEnabled() {
        return isOn("gallery_transition_enable");
    }

    public static boolean isGalleryRecommendEnabled() {
        return isOn("gallery_recommend_enable");
    }

    public static boolean isGalleryTabEnabled() {
        return isOn("gallery_tab_enable");
    }

    private static boolean isOn(String key) {
        try {
            // Only the text "false", in any case, turns a switch off. A missing key gets the
            // "true" default, and any other value, such as "0", leaves it on.
            return !"false".equalsIgnoreCase(OrangeConfig.getInstance().getConfig(GROUP, key, "true"));
        } catch (Throwable e) {
            // If the config cannot be read, the switch stays on, the same as the default.
            return true;
        }
    }
}
