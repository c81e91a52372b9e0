/*
 * Answers the Rocket container's feature and tuning queries from remote config, mostly in the
 * "rocket_config" and "laz_performace_config" namespaces. "enable_rocket" is the master switch,
 * and almost every other flag returns false or its default while that switch is off. Pre-connect
 * and pre-request are further limited to a percentage of devices, chosen by a hash of the device
 * id. getConfigMap builds pre-hot URL and regex pairs for the current country and also schedules
 * ManifestLoadTask. That task later replaces the config object returned by getJsonConfig.
 */
package com.zalnotra.android.alirocket.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.monitor.olympic.plugins.wakelock.BridgePageChecker;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * LAZ Configs : Rocket Entry.
 *
 * PHA or Rocket App implements APIs to override RocketContainer config
 */
public final class RocketConfigImpl implements IRocketConfig {
    /**
     * Starts as an empty object, so getJsonConfig never returns null. ManifestLoadTask replaces it
     * as a whole from a pool thread.
     */
    JSONObject config = new JSONObject();

    @Override
    public final boolean isRocketEnabled() {
        // The comparison is an exact, case-sensitive match, so a value such as "TRUE" or "1"
        // counts as off. A missing key counts as on.
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket", "true"));
    }

    @Override
    public final boolean matchesUrls(String[] configKeys, boolean defaultValue) {
        if (!isRocketEnabled()) {
            return false;
        }
        // configKeys must hold at least a namespace and a key; defaultValue picks the default.
        return "true".equals(RemoteConfigSys.getInstance().getString(configKeys[0], configKeys[1], defaultValue ? "true" : "false"));
    }

    @Override
    public final boolean isEnabled() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "enable_okhttp_retry", "true"));
    }

    @Override
    public final int getMaxRetryCount() {
        // Returns the integer stored under this key, with 10 when the key is absent. Unlike the
        // flags, it does not check the master switch.
        return RemoteConfigSys.getInstance().getInt("laz_performace_config", "okhttp_read_timeout", "10");
    }

    @Override
    public final boolean isPreloadEnabled() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket_prerender", "true"));
    }

    @Override
    public final boolean isOfflineEnabled() {
        if (!isRocketEnabled()) {
            return false;
        }
        // Both conditions must hold. The remote switch defaults to "false" and the A/B flag to
        // "0", so the feature is off unless both are set remotely.
        boolean equals = "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket_prehot", "false"));
        String abValue = AbTestHelper.getAbValue("rocket", "rocket_pre_hot", "17084233861584", "flag", "0");
        if ( equals && abValue.equals("1")) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isPreRenderEnabled() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket_h5", "true"));
    }

    @Override
    public final boolean isRePreRenderEnabled() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket_re_prerender", "false"));
    }

    @Override
    public final boolean isFlashScreenTurnOn() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket_flash_screen", "false"));
    }

    @Override
    public final boolean isNearbyTurnOn() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket_nearby", "false"));
    }

    public final boolean isRocketH5ColdBootEnabled() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket_h5_cold_boot", "false"));
    }

    @Override
    public final boolean isLogEnabled() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_rocket_h5_poplayer", "true"));
    }

    @Override
    public final boolean isInterceptEnabled() {
        if (!isRocketEnabled()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("rocket_config", "enable_background_check", "false"));
    }

    @Override
    public final boolean isSwitchOn() {
        // The device's sample bucket gates this switch as well as the master switch.
        // isPreRequestEnabled follows it too.
        if (!isDebuggable()) {
            return false;
        }
        return "true".equals(RemoteConfigSys.getInstance().getString("laz_performace_config", "enable_okhttp_pre_connect", "true"));
    }

    /**
     * Callers (WindVaneUtils.isRocketEnabled, the web view init task) read this as the rocket
     * master switch.
     */
    @Override
    public final boolean isDomainRedirectEnabled() {
        return isRocketEnabled();
    }

    /**
     * Page data may be requested ahead when the pre-connect switch is on.
     */
    @Override
    public final boolean isPreRequestEnabled() {
        return isSwitchOn();
    }

    @Override
    public final boolean isDebuggable() {
        if (!isRocketEnabled()) {
            return false;
        }
        int percent = RemoteConfigSys.getInstance().getInt("laz_performace_config", "use_okhttp_request_percent", "0");
        // Zero turns the feature off for every device, even though bucket 0 would otherwise pass
        // the <= test below.
        if (percent == 0) {
            return false;
        }
        // Device bucket 0..99 from the UTDID hash; the test is <=, so percent 10 admits buckets 0
        // to 10, 11 of 100.
        return Math.abs(UTDevice.getUtdid(LazGlobal.application).hashCode()) % 100 <= percent;
    }

    @Override
    public final String getConfig(String defaultValue, String... configKeys) {
        if (!isRocketEnabled()) {
            return defaultValue;
        }
        // defaultValue is returned both when rocket is disabled and when the key is missing.
        return RemoteConfigSys.getInstance().getString(configKeys[0], configKeys[1], defaultValue);
    }

    @Override
    public final JSONObject getJsonConfig() {
        return this.config;
    }

    @Override
    public final HashMap getConfigMap() {
        HashMap hashMap = new HashMap();
        try {
            // The built-in default applies only when the key is absent. It holds one "gcp" entry
            // under a single country code.
            String prehotConfig = RemoteConfigSys.getInstance().getString("rocket_pre_hot", "prehot_regex",
                    "{\n  \"es\": [\n    {\n      \"url\": \"https://www.shop.example/ch/campaign/ssr-layout-html-do-not-delete?open_type=pre_hot\",\n      \"type\": \"gcp\",\n      \"prehot_regex\": \"^https?://.*shop.example(/cp/|/ch/).*$\"\n    }\n  ]\n}");
            if (!TextUtils.isEmpty(prehotConfig)) {
                // If the current country has no array, entries is null and size() throws. The
                // catch then returns the map as built so far, and the manifest load below is not
                // scheduled.
                JSONArray entries = JSON.parseObject(prehotConfig).getJSONArray(BridgePageChecker.getCountryCode());
                for (int i = 0; i < entries.size(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    String type = entry.getString("type");
                    ArrayList urlAndRegex = new ArrayList();
                    // Only "gcp" and "icms" entries are kept, each as the list [url,
                    // prehot_regex]. When two entries share a type, the later one overwrites the
                    // earlier.
                    if ("gcp".equals(type) || "icms".equals(type)) {
                        String url = entry.getString("url");
                        String prehotRegex = entry.getString("prehot_regex");
                        urlAndRegex.add(url);
                        urlAndRegex.add(prehotRegex);
                        hashMap.put(type, urlAndRegex);
                    }
                }
            }

            Application application = LazGlobal.application;
            String manifestRes = RemoteConfigSys.getInstance().getString("rocket_prehot_auto_sync_data", "prehot_manifest_res", "");
            if (!TextUtils.isEmpty(manifestRes)) {
                // Runs asynchronously, so getJsonConfig may still return the old object right
                // after this call. Each call to getConfigMap schedules one more load.
                TaskExecutor.executeOnPool((byte) 1, new ManifestLoadTask(this, manifestRes, application));
            }
        } catch (Exception e) {
            e.toString();
        }
        return hashMap;
    }

    @Override
    public final HashMap getExtraParams() {
        HashMap hashMap = new HashMap();
        try {
            String prerenderConfig = RemoteConfigSys.getInstance().getString("rocket_pre_hot", "prerender_regex", "");
            if (!TextUtils.isEmpty(prerenderConfig)) {
                JSONArray entries = JSON.parseObject(prerenderConfig).getJSONArray(BridgePageChecker.getCountryCode());
                for (int i = 0; i < entries.size(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    String type = entry.getString("type");
                    ArrayList regexes = new ArrayList();
                    String regex = entry.getString("regex");
                    regexes.add(regex);
                    // Every type is accepted and maps to a one-element list holding its regex.
                    // When types repeat, the last entry wins.
                    hashMap.put(type, regexes);
                }
            }

        } catch (Exception e) {
            e.toString();
        }
        return hashMap;
    }
}
