/*
 * Holds a per-country push-frequency switch that arrives through OrangeConfig namespace
 * laz_msg_config. registerConfigListener attaches a SafeSwitchListener, which stores "true" or
 * "false" in PushConfigPrefs and runs the callback through runOnce. isPushFrequencyEnabled reads
 * the stored value back and caches it for the singleton's lifetime.
 */
package com.zalnotra.config;

import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;

/**
 * 安全开关管理类
 */
public final class SafeSwitch {

    private boolean hasRun;
    private Boolean cachedEnabled;

    /**
     * Expects a JSON object keyed by country code and looks up the environment country in lower
     * case, then in upper case. For example, {"SG":"true"} misses on "sg", then hits "SG" and
     * yields "true". Empty input, bad JSON or no match all give "".
     */
    static String parseCountryConfig(String jsonString) {
        String value = "";
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject json = new JSONObject(jsonString);
                String lowerCountry;
                try {
                    lowerCountry = I18NMgt.getInstance(LazGlobal.application)
                            .getENVCountry().getCode().toLowerCase();
                } catch (Throwable e) {
                    lowerCountry = "";
                }
                value = json.optString(lowerCountry);
                if (TextUtils.isEmpty(value)) {
                    try {
                        lowerCountry = I18NMgt.getInstance(LazGlobal.application)
                                .getENVCountry().getCode().toLowerCase();
                    } catch (Throwable e) {
                        lowerCountry = "";
                    }
                    value = json.optString(lowerCountry.toUpperCase());
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                }
            }
        } catch (Throwable t) {
        }
        return value;
    }

    static String buildSpKey(String namespace, String key) {
        return v_2.b("safe_switch_sp_", namespace, "_", key);
    }

    SafeSwitch() {
    }

    static void runOnce(SafeSwitch owner, Runnable callback) {
        try {
            // The flag is set before the callback runs, so a callback that throws is not run
            // again.
            if (!owner.hasRun) {
                owner.hasRun = true;
                callback.run();
            }
        } catch (Throwable t) {
        }
    }

    private static final class SingletonHolder {
        private static final SafeSwitch instance = new SafeSwitch();
    }

    public static SafeSwitch getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isPushFrequencyEnabled() {
        // Read only once, so a later listener write is not seen until the process restarts. Only
        // the exact string "true" enables the switch. This literal must match the key the listener
        // builds with buildSpKey.
        if (cachedEnabled == null) {
            cachedEnabled = TextUtils.equals(PushConfigPrefs.getString(
                    "safe_switch_sp_laz_msg_config_safe_switch_push_frequency", ""), "true")
                    ? Boolean.TRUE : Boolean.FALSE;
        }
        return cachedEnabled;
    }


    public void registerConfigListener(Runnable callback) {
        // Outside the main process no listener is registered, and the switch keeps whatever value
        // was stored earlier.
        if (!LazGlobal.isMainProcess()) {
            return;
        }
        OConfigListener listener = new SafeSwitchListener(this, callback);
        OrangeConfig.getInstance().registerListener(new String[]{"laz_msg_config"}, listener, true);
    }
}
