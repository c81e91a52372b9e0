package com.alibaba.analytics.core.logbuilder;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;

import java.util.HashMap;

/**
 * Shared logic of the helpers the callers name UtLogBuilderUtils and c_2 in this package: search
 * theme settings (config namespace "search_theme_config", keys "&lt;scenario&gt;_enable",
 * "&lt;scenario&gt;_color", "&lt;scenario&gt;_statusColor", "header_skin", "promotion_header_bg"),
 * navigation events handed to a web page's navigation handler, and a few tracking hits.
 */
final class SearchThemeConfig {
    static final String NAMESPACE = "search_theme_config";
    private static final String TAG = "SearchThemeConfig";

    private SearchThemeConfig() {
    }

    static String get(String key, String def) {
        try {
            // Any Throwable from the config gives def, and so does a null result.
            String v = OrangeConfig.getInstance().getConfig(NAMESPACE, key, def);
            return v == null ? def : v;
        } catch (Throwable t) {
            return def;
        }
    }

    static boolean getBoolean(String key, String def) {
        String v = get(key, def);
        // "true" in any case or "1" is true. Anything else is false: for example "TRUE" is true
        // and "yes" is false. def goes through the same test.
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static void navigate(RocketNavigationHandler handler, String source) {
        // A null handler does nothing.
        if (handler == null) {
            return;
        }
        HashMap<String, String> event = new HashMap<>();
        // The action is always "back". Only the source tells a toolbar tap from a physical key.
        event.put("action", "back");
        event.put("source", source);
        handler.onNavigate(event);
    }

    static void track(String page, int eventId, String control) {
        HashMap<String, String> hit = new HashMap<>();
        hit.put("page", page);
        hit.put("eventId", String.valueOf(eventId));
        hit.put("arg1", control);
        // A failed hit is only logged with a warning and is never thrown to the caller.
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        } catch (Throwable t) {
            Log.w(TAG, "track failed: " + t);
        }
    }

    static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
