/*
 * Keeps two language switches in sync with the Orange "common_switch" group and caches them in
 * shared preferences. The singleton constructor opens the "laz_language_setting" store and
 * registers a LanguageConfigListener, so each config update calls syncOrangeConfig. That method
 * copies a non-empty remote value into preferences and falls back to the stored value when the
 * remote one is empty. It then reads the current country's entry from the JSON switch and
 * refreshes the hng cookie only when that country's hng flag changes.
 */
package com.zalnotra.android.language;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.hng.LazCookieManager;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

public final class LanguageManager {
    /**
     * Lazily created by getInstance; stays null until the first call.
     */
    private static LanguageManager instance;
    /**
     * Only "common_switch" is listened to, which is the same group syncOrangeConfig reads both
     * keys from.
     */
    private static String orangeGroups[] = {
            "common_switch"
    };
    /**
     * Holds the last non-empty remote values, so a later empty config reuses them instead of the
     * defaults.
     */
    private SharedPrefUtil prefs;
    /**
     * Remote "laz_zh_guide_switch" value, or the cached one, or "0" when neither exists.
     */
    private volatile String zhGuideSwitch;
    private static final String TAG = "LazLanguageManager";
    private String languageSwitchJson;

    /**
     * Static and package-private so the listener can drive it. Any exception (for example
     * malformed JSON) is swallowed, leaving fields at whatever was assigned before the failure.
     */
    static void syncOrangeConfig(LanguageManager languagemanager) {
        try {
            languagemanager.zhGuideSwitch = OrangeConfig.getInstance().getConfig("common_switch", "laz_zh_guide_switch", "");
            // An empty remote value means nothing is pushed, so the cached value is used, with "0"
            // when nothing was ever cached.
            if (TextUtils.isEmpty(languagemanager.zhGuideSwitch)) {
                languagemanager.zhGuideSwitch = languagemanager.prefs.getStringOrDefault("laz_zh_guide_switch", "0");
            } else if (!TextUtils.equals(languagemanager.prefs.getString("laz_zh_guide_switch"), languagemanager.zhGuideSwitch)) {
                // Writes only when the value differs from the cache, so repeated identical pushes
                // cause no preference writes.
                languagemanager.prefs.putString("laz_zh_guide_switch", languagemanager.zhGuideSwitch);
            }

            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "laz_zh_guide_switch:" + languagemanager.zhGuideSwitch);

            // Same fallback pattern as above; the default is a JSON map keyed by lower-case
            // country code, each entry holding "language_zh" and "language_hng_switch".
            languagemanager.languageSwitchJson = OrangeConfig.getInstance().getConfig("common_switch", "laz_language_zh_switch", "");
            if (TextUtils.isEmpty(languagemanager.languageSwitchJson)) {
                languagemanager.languageSwitchJson = languagemanager.prefs.getStringOrDefault("language_switch", "{\"sg\":{\"language_zh\":\"0\",\"language_hng_switch\":\"0\"},\"my\":{\"language_zh\":\"1\",\"language_hng_switch\":\"1\"}}");
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "default lazLanguageSwitch:" + languagemanager.languageSwitchJson);
            } else {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "lazLanguageSwitch:" + languagemanager.languageSwitchJson);
                if (!TextUtils.equals(languagemanager.prefs.getString("language_switch"), languagemanager.languageSwitchJson)) {
                    languagemanager.prefs.putString("language_switch", languagemanager.languageSwitchJson);
                }
            }

            // The lookup key is the env country code lower-cased; a country missing from the map
            // yields null and the block is skipped.
            if (null != languagemanager.languageSwitchJson) {
                com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(languagemanager.languageSwitchJson).getJSONObject(I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase());
                if (null != jsonobject) {
                    String languageZh = jsonobject.getString("language_zh");
                    String hngSwitch = jsonobject.getString("language_hng_switch");
                    // The cache key joins name and code with an underscore and keeps the code's
                    // original case, unlike the lower-cased JSON lookup.
                    if (!TextUtils.equals(hngSwitch, languagemanager.prefs.getString(String.format("%s_%s", "language_hng_switch", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode())))) {
                        languagemanager.prefs.putString(String.format("%s_%s", "language_hng_switch", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode()), hngSwitch);
                        // The cookie is reset only when this country's hng flag changed, not on
                        // every push.
                        LazCookieManager.setCookieHng();
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "orange update hng cookie");
                    }
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "languageSwitch:" + languageZh + " ,hngSwitch:" + hngSwitch);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a raw map with the device language, the env language subtag and a fixed spm value for
     * the language page.
     */
    public static HashMap getLanguageParams() {
        HashMap hashmap = new HashMap();
        hashmap.put("phoneLanguage", I18NMgt.getInstance(LazGlobal.application).getPhoneLanguage());
        hashmap.put("appLanguage", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag());
        hashmap.put("spm", "a211g0.page_language");
        return hashmap;
    }

    /**
     * Runs once under the lock in getInstance; passing this to the listener lets later config
     * pushes update this instance.
     */
    private LanguageManager() {
        if (null == prefs) {
            prefs = new SharedPrefUtil(LazGlobal.application, "laz_language_setting");
        }
        OrangeConfig.getInstance().registerListener(orangeGroups, new LanguageConfigListener(this));
    }

    /**
     * Double-checked: the null test inside the class lock stops two threads that both saw null
     * from each constructing a manager.
     */
    public static LanguageManager getInstance() {
        if (null == instance) {
            synchronized (LanguageManager.class) {
                if (null == instance) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }
}
