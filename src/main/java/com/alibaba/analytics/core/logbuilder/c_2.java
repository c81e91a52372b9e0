package com.alibaba.analytics.core.logbuilder;

import android.util.Log;

import com.zalnotra.android.rocket.nav.RocketNavigationHandler;

import java.util.List;

/**
 * The project's helper named com.alibaba.analytics.core.logbuilder.c_2 by its callers: search theme
 * settings (status bar colour, enabled switch, promotion header background), the empty cart's
 * tracking hits, a page's physical back key, and a trace of received sync ids.
 */
public final class c_2 {
    private c_2() {
    }

    /** Whether a search theme is switched on. */
    public static boolean h(String theme, String def) {
        // This is the same key as UtLogBuilderUtils.isThemeEnabled, so the two always agree for
        // one theme.
        return SearchThemeConfig.getBoolean(theme + "_enable", def);
    }

    /** The status bar colour of a search theme. */
    public static String i(String theme, String def) {
        // For example, the theme "srp" reads key "srp_statusColor".
        return SearchThemeConfig.get(theme + "_statusColor", def);
    }

    /** The promotion header's background image URL ("" when none is set). */
    public static String e() {
        // The default is "", so the result is never null.
        return SearchThemeConfig.get("promotion_header_bg", "");
    }

    /** Hands a physical back key press to the page's navigation handler. */
    public static void j(RocketNavigationHandler handler) {
        // Goes through UtLogBuilderUtils, so both paths send source "physicalKey".
        UtLogBuilderUtils.handleBackKey(handler);
    }

    /** The empty cart's button click. */
    public static void n() {
        SearchThemeConfig.track("cart", 2101, "empty_cart_button");
    }

    /** The empty cart's exposure. */
    public static void o() {
        SearchThemeConfig.track("cart", 2201, "empty_cart");
    }

    /** Traces the sync ids of a received batch. */
    public static void q(List<String> syncIds) {
        // A null list is logged as "null" by the string concatenation.
        Log.d("SyncData", "received sync ids " + syncIds);
    }
}
