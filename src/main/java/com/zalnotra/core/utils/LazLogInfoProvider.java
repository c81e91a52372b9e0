/*
 * Keeps one shared, mutable map of values that describe the app environment for log reports. init
 * fills venture and language from I18NMgt, plus the build number, branch and commit from Config.
 * onEvent(ShopConstants) refills only venture and language, and updateLogData merges caller
 * entries over existing keys. getArgs returns the live map itself, so later writes are visible to
 * anyone who already holds it.
 */
package com.zalnotra.core.utils;

import android.content.IntentFilter;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.Config;
import com.zalnotra.core.service.shop.ShopConstants;

import java.util.HashMap;
import java.util.Map;

public class LazLogInfoProvider {

    private final HashMap logData = new HashMap();

    /**
     * The JVM initialises the holder class on the first getInstance call, so the shared instance
     * is created lazily and only once.
     */
    private static class SINGLE_HOLDER {
        private static final LazLogInfoProvider instance = new LazLogInfoProvider();
    }

    public LazLogInfoProvider() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
    }

    public static LazLogInfoProvider getInstance() {
        return SINGLE_HOLDER.instance;
    }

    public void init() {
        fillDefaultArgs();
        logData.put("Build Number", Config.LAZADA_AUTOMATION_BUILD_NUMBER);
        logData.put("Vcs Branch", Config.LAZADA_VCS_BUILD_BRANCH);
        logData.put("Vcs Commit", Config.LAZADA_VCS_SHA_NUMBER);
    }

    @SuppressWarnings("unused")
    public void onEvent(ShopConstants shopConstants) {
        fillDefaultArgs();
    }

    /**
     * Language stays Unknown unless I18NMgt reports a selection; venture is written in both cases.
     */
    private void fillDefaultArgs() {
        String lang = "Unknown";
        if (I18NMgt.getInstance(LazGlobal.application).isSelected()) {
            lang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag();
        }
        logData.put("Venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
        logData.put("Language", lang);
    }

    void updateLogData(Map<String, Object> newData) {
        logData.putAll(newData);
    }

    public Map<String, Object> getArgs() {
        return logData;
    }
}
