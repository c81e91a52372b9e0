package com.zalnotra.android.homepage.utils;

import com.taobao.orange.OrangeConfig;

/**
 * Switches of the home page's recommendation ("just for you") area, read from the
 * "laz_homepage_config" Orange namespace: a staggered (two-column waterfall) grid for the home
 * tabs, and a lazily built recommendation view.
 */
public final class RecommendTabAbTestUtil {
    private static final String NAMESPACE = "laz_homepage_config";

    private RecommendTabAbTestUtil() {
    }

    public static boolean isHomPageUseStagger() {
        // The defaults differ: the staggered grid is on unless configured otherwise, and the lazy
        // view is off unless set to "1".
        return isOn("homepageUseStagger", "1");
    }

    public static boolean isUseJfyLazy() {
        return isOn("jfyLazyLoad", "0");
    }

    private static boolean isOn(String key, String def) {
        try {
            // Only exactly "1" counts as on, so "true" or " 1" mean off. Any error while reading
            // answers the default.
            return "1".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, key, def));
        } catch (Throwable e) {
            return "1".equals(def);
        }
    }
}
