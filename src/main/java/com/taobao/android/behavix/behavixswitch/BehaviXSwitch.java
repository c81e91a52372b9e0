/*
 * Central on/off switch for behavior tracking, backed by a remote OrangeConfig namespace and by
 * values mirrored into shared preferences. The first call to any accessor runs init, which
 * registers ConfigUpdateListener. init seeds enabled from the locally stored behavior_switch and
 * enableDbClean from the remote config. Each config update saves the namespace through
 * BehaviXSwitchStore, reapplies both flags, passes the values to SwitchConfigManager and
 * BizArgsManager, and asks ABTestConfigService to refresh. On the first update that is not served
 * from cache, it also replays the home page view.
 */
package com.taobao.android.behavix.behavixswitch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.android.behavix.BehaviXContextProvider;
import com.taobao.android.behavix.node.BizArgsManager;
import com.taobao.android.behavix.node.NodeCache;
import com.taobao.android.behavix.task.BehaviXTaskDispatcher;
import com.taobao.mediaplay.ExceptionReporter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class BehaviXSwitch {
    /**
     * True when behavior_switch holds 1 for the current environment country; see isCountryEnabled.
     */
    private static boolean enabled = false;
    private static boolean enableDbClean = true;
    /**
     * Set only when init finishes without throwing, so a failed init is tried again on the next
     * accessor call.
     */
    private static boolean initialized = false;
    /**
     * Holds the last raw topicUrlMap string and its parsed array; getTopicMapping parses again
     * only when the stored string changes.
     */
    private static String topicMappingRaw = "";
    private static JSONArray topicMappingCache;

    public static boolean isEnabled() {
        if (!initialized) {
            init();
        }
        return enabled;
    }

    public static boolean isDbCleanEnabled() {
        if (!initialized) {
            init();
        }
        return enableDbClean;
    }

    public static void ensureInitialized() {
        if (!initialized) {
            init();
        }
    }

    public static JSONArray getTopicMapping() {
        if (!initialized) {
            init();
        }
        String raw = getConfigValue("topicUrlMap", "");
        // The cache is used only when non-null, so a string that parsed to null is parsed again on
        // every call.
        if (TextUtils.equals(raw, topicMappingRaw) && topicMappingCache != null) {
            return topicMappingCache;
        }
        JSONArray parsed = null;
        try {
            parsed = com.alibaba.fastjson.JSON.parseArray(raw);
            topicMappingCache = parsed;
            topicMappingRaw = raw;
        } catch (Throwable ignore) {
        }
        return parsed;
    }

    public static void ensureReady() {
        if (!initialized) {
            init();
        }
    }

    public static void ensureLoaded() {
        if (!initialized) {
            init();
        }
    }

    public static void ensureStarted() {
        if (!initialized) {
            init();
        }
    }

    public static boolean isBehaviXEnabled() {
        if (!initialized) {
            init();
        }
        return isEnabled();
    }

    /**
     * Reads from the BehaviXSwitchStore preferences; the "__NULL__" sentinel and an empty string
     * both yield the default, and so does any exception, which is logged.
     */
    public static String getConfigValue(String key, String defaultValue) {
        try {
            BehaviXSwitchStore.getInstance();
            String stored = BehaviXSwitchStore.PrefsHelper.getString("lazada_android_behavix", key, defaultValue);
            if (!TextUtils.equals(stored, "__NULL__") && !TextUtils.isEmpty(stored)) {
                defaultValue = stored;
            }
            return defaultValue;
        } catch (Exception e) {
            TLog.loge("behavix_track", "BehaviX-Switch", e);
            return defaultValue;
        }
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        // The default is passed in its string form, so an absent key returns "true" or "false".
        // Only a trimmed, case-insensitive "true" gives true, e.g. " TRUE " gives true and "1"
        // gives false.
        String raw = getConfigValue(key, defaultValue + "");
        if (TextUtils.isEmpty(raw)) {
            return defaultValue;
        }
        return raw.trim().toLowerCase().equals("true");
    }

    /**
     * Takes the raw namespace map from each update. A missing enable_db_clean passes null to
     * Boolean.valueOf, which returns false rather than the true set just above.
     */
    static void applyConfig(Map configs) {
        enabled = SwitchConfig.isCountryEnabled((String) configs.get("behavior_switch"));
        String dbClean = (String) configs.get("enable_db_clean");
        boolean dbCleanEnabled = true;
        try {
            dbCleanEnabled = Boolean.valueOf(dbClean);
        } catch (Exception e) {
        }
        enableDbClean = dbCleanEnabled;
    }

    public static void setIntConfig(String key, int value) {
        // Stores the int as its decimal string through PrefsStore, in the same preference file the
        // getters read.
        PrefsStore.putString(key, String.valueOf(value));
    }

    /**
     * Fetching the configs comes before registering the listener. enabled is read from the local
     * preference copy of behavior_switch, while enableDbClean is read from OrangeConfig. On any
     * exception, initialized stays false and the error is reported.
     */
    private static synchronized void init() {
        try {
            OrangeConfig.getInstance().getConfigs("lazada_android_behavix");
            OrangeConfig.getInstance().registerListener(new String[]{"lazada_android_behavix"}, new ConfigUpdateListener(), true);
            enabled = SwitchConfig.isBehaviorSwitchOn();
            enableDbClean = SwitchConfig.getBoolean("enable_db_clean", true);
            initialized = true;
        } catch (Exception e) {
            ExceptionReporter.report(null, e);
        }
    }

    /**
     * Dispatches a pv action for page_home, and only when the switch is on and the last cached
     * node key is page_home. It is called after the first remote config or the first non-empty AB
     * results arrive.
     */
    public static void triggerHomeIfNeeded() {
        if (!isEnabled()) {
            return;
        }
        String pageName = NodeCache.getLastKey();
        if ("page_home".equals(pageName)) {
            String.format("triggerHomeIfNeed");
            BehaviXTaskDispatcher.getInstance().dispatchAction("page_home", "pv", "", null, BehaviXContextProvider.getContext());
        }
    }

    /**
     * Caches the Application from BehaviXContextProvider on first use; while it is null, writes
     * are dropped and reads return the default.
     */
    private static final class PrefsStore {
        private static Application application;

        static void putString(String key, String value) {
            if (application == null) {
                application = BehaviXContextProvider.getApplication();
            }
            SharedPreferences prefs = null;
            if (application != null) {
                prefs = application.getSharedPreferences("lazada_android_behavix", Context.MODE_PRIVATE);
            }
            if (prefs != null) {
                prefs.edit().putString(key, value).apply();
            }
        }

        public static String getString(String key, String defaultValue) {
            if (application == null) {
                application = BehaviXContextProvider.getApplication();
            }
            SharedPreferences prefs = null;
            if (application != null) {
                prefs = application.getSharedPreferences("lazada_android_behavix", Context.MODE_PRIVATE);
            }
            return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
        }
    }

    private static final class ConfigUpdateListener implements OConfigListener {
        @Override
        public final void onConfigUpdate(String namespace, Map<String, String> namespaceInfo) {
            try {
                String.format("onConfigUpdate info:%s, %s", new Object[]{namespace, namespaceInfo});
                if (namespaceInfo == null) {
                    return;
                }

                // fromCache marks an update served from local cache; together with isFirstTime it
                // limits the home replay to the first remotely delivered config.
                boolean fromCache = Boolean.parseBoolean(namespaceInfo.get("fromCache"));
                String version = namespaceInfo.get("configVersion");

                BehaviXSwitchStore.getInstance();
                // Read before saveSwitchConfigs stores the new values, so it tells whether
                // behavior_switch had ever been saved before this update.
                boolean isFirstTime = TextUtils.isEmpty(
                        BehaviXSwitchStore.PrefsHelper.getString("lazada_android_behavix", "behavior_switch", ""));
                Map<String, String> raw = OrangeConfig.getInstance().getConfigs("lazada_android_behavix");
                String.format("onConfigUpdate:%s", new Object[]{raw});
                BehaviXSwitchStore.getInstance();
                BehaviXSwitchStore.saveSwitchConfigs(version, raw);

                // The flags are applied from the freshly fetched map, not from preferences.
                BehaviXSwitch.applyConfig(raw);

                SwitchConfigManager.getInstance().updateFromConfigs(raw);
                BizArgsManager.getInstance().parseBizArgsConfig(raw.get("bizArgsConfig"));
                BizArgsManager.getInstance().parseBizArgsSplitConfig(raw.get("bizArgsSplitConfig"));

                ABTestConfigService.refreshIfChanged();

                if (!fromCache && isFirstTime) {
                    BehaviXSwitch.triggerHomeIfNeeded();
                }
            } catch (Exception e) {
                ExceptionReporter.report(null, e);
            }
        }
    }

    public static final class SwitchConfig {
        /**
         * With fromRemote set, reads the key from OrangeConfig; otherwise reads the local
         * preference copy, mapping "__NULL__" to the default. Any exception is reported and the
         * default returned.
         */
        public static String getConfig(String key, String defaultValue, boolean fromRemote) {
            String value = null;
            try {
                if (fromRemote) {
                    value = OrangeConfig.getInstance().getConfig("lazada_android_behavix", key, defaultValue);
                } else {
                    value = PrefsStore.getString(key, defaultValue);
                    if (TextUtils.equals(value, "__NULL__")) {
                        value = defaultValue;
                    }
                }
                TLog.logd("BehaviX-Switch", key + "=" + value);
            } catch (Exception e) {
                ExceptionReporter.report(null, e);
                return defaultValue;
            }
            return value;
        }

        static boolean isBehaviorSwitchOn() {
            return isCountryEnabled(getConfig("behavior_switch", "", false));
        }

        public static boolean getBoolean(String key, boolean defaultValue) {
            // Reads remotely with the default in string form; any string other than a
            // case-insensitive "true" gives false.
            String config = getConfig(key, "" + defaultValue, true);
            try {
                return Boolean.valueOf(config);
            } catch (Throwable th) {
                return defaultValue;
            }
        }

        /**
         * Parses a JSON object keyed by country code and returns true only when the current
         * country's value is 1. For example, {"SG":1,"MY":0} is on for SG and off for MY and for
         * any country without a key. Empty or invalid JSON gives false.
         */
        private static boolean isCountryEnabled(String json) {
            int logLevel = SwitchLog.level;
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject != null) {
                    if (jsonObject.getIntValue(I18NMgt.getInstance(BehaviXContextProvider.getContext()).getENVCountry().getCode()) == 1) {
                        return true;
                    }
                }
                return false;
            } catch (Exception ignore) {
                return false;
            }
        }
    }
}
