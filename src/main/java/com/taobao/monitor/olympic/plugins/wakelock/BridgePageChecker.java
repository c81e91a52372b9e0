package com.taobao.monitor.olympic.plugins.wakelock;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;

import java.util.Locale;

/**
 * The project's helper imported as com.taobao.monitor.olympic.plugins.wakelock.BridgePageChecker:
 * the current country code, and whether a page is a mission bridge page (its web or native URL
 * contains one of the patterns of config "interaction_config"/"bridge_pages", comma separated;
 * none by default).
 */
public final class BridgePageChecker {
    private BridgePageChecker() {
    }

    /** The app's country code in lower case ("" when unknown). */
    public static String getCountryCode() {
        // Any failure, such as the application or its environment not being set up yet, yields ""
        // rather than an exception.
        try {
            String code = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
            // Locale.ROOT keeps lowercasing independent of the device language, so "ID" gives "id"
            // on a Turkish device too.
            return code == null ? "" : code.toLowerCase(Locale.ROOT);
        } catch (Throwable t) {
            return "";
        }
    }

    public static boolean isJiYunPage(String webUrl, String nativeUrl) {
        String patterns;
        try {
            // Read on every call, so a config change applies without restart; a failed read counts
            // as no patterns.
            patterns = OrangeConfig.getInstance().getConfig("interaction_config", "bridge_pages", "");
        } catch (Throwable t) {
            patterns = "";
        }
        if (TextUtils.isEmpty(patterns)) {
            return false;
        }
        for (String p : patterns.split(",")) {
            String pattern = p.trim();
            // Blank pieces are skipped because contains("") is true for any URL: "a, ,b" checks
            // only a and b.
            if (pattern.isEmpty()) {
                continue;
            }
            // Either URL may be null; a match in one is enough.
            if ((webUrl != null && webUrl.contains(pattern)) || (nativeUrl != null && nativeUrl.contains(pattern))) {
                return true;
            }
        }
        return false;
    }
}
