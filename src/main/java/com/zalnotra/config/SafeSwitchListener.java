/*
 * Handles the first OrangeConfig update for laz_msg_config on behalf of SafeSwitch, then stops
 * listening.
 */
package com.zalnotra.config;

import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

final class SafeSwitchListener implements OConfigListener {

    final SafeSwitch owner;
    final String switchKey;
    final boolean defaultEnabled;
    final Runnable callback;

    SafeSwitchListener(SafeSwitch owner, Runnable callback) {
        this.owner = owner;
        this.switchKey = "safe_switch_push_frequency";
        this.defaultEnabled = false;
        this.callback = callback;
    }

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> map) {
        OConfigListener listener = this;
        // Unregistering first means only the first update is processed; later config changes are
        // ignored.
        OrangeConfig.getInstance().unregisterListener(new String[]{"laz_msg_config"}, listener);
        String countryConfig = SafeSwitch.parseCountryConfig(OrangeConfig.getInstance().getConfig(
                "laz_msg_config", switchKey, ""));
        // Because defaultEnabled is fixed to false, an empty country entry counts as off. Only
        // "true" turns the switch on and runs the callback.
        if ((TextUtils.isEmpty(countryConfig) && defaultEnabled)
                || TextUtils.equals(countryConfig, "true")) {
            // The stored key uses the namespace passed to this callback, not a literal.
            PushConfigPrefs.putString(SafeSwitch.buildSpKey(namespace, switchKey), "true");
            SafeSwitch.runOnce(owner, callback);
        } else {
            PushConfigPrefs.putString(SafeSwitch.buildSpKey(namespace, switchKey), "false");
        }
    }
}
