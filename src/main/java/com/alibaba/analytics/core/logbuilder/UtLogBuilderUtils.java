package com.alibaba.analytics.core.logbuilder;

import com.zalnotra.android.rocket.nav.RocketNavigationHandler;

/**
 * The project's helper imported as com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils: log
 * tags, search theme settings by scenario, the search header skin, a web page's navigation
 * events, and the mini cart's tracking hits.
 */
public final class UtLogBuilderUtils {
    private UtLogBuilderUtils() {
    }

    /** The log tag of an engagement-tab class. */
    public static String buildTag(String name) {
        // For example, "Feed" gives "EngagementTab.Feed".
        return "EngagementTab." + name;
    }

    public static String getStringValue(String key, String def) {
        return SearchThemeConfig.get(key, def);
    }

    public static boolean getBooleanValue(String key, String def) {
        return SearchThemeConfig.getBoolean(key, def);
    }

    public static boolean isThemeEnabled(String scenario, String def) {
        // For example, the scenario "srp" reads key "srp_enable". The value is true for "true" in
        // any case or "1".
        return SearchThemeConfig.getBoolean(scenario + "_enable", def);
    }

    public static String getThemeColor(String scenario, String def) {
        return SearchThemeConfig.get(scenario + "_color", def);
    }

    /** The image URL of the search header skin ("" when none is set). */
    public static String getHeaderSkin() {
        // The default is "", so the result is never null.
        return SearchThemeConfig.get("header_skin", "");
    }

    /** Hands a toolbar navigation (back) tap to the page's navigation handler. */
    public static void handleNavigation(RocketNavigationHandler handler) {
        // Source "toolbar". The back key below sends "physicalKey" with the same "back" action.
        SearchThemeConfig.navigate(handler, "toolbar");
    }

    /** Hands a physical back key press to the page's navigation handler. */
    public static void handleBackKey(RocketNavigationHandler handler) {
        SearchThemeConfig.navigate(handler, "physicalKey");
    }

    public static void trackCloseClick() {
        // Page "minicart". This uses the same event ids as the empty cart's hits in c_2: 2101
        // here, 2201 for the exposure.
        SearchThemeConfig.track("minicart", 2101, "minicart_close");
    }

    public static void trackToolbarExposure() {
        SearchThemeConfig.track("minicart", 2201, "minicart_toolbar");
    }
}
