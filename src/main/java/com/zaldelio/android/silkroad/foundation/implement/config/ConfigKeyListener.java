/*
 * One-shot OrangeConfig listener that copies a single key's value into its owner's
 * SharedPreferences under a precomputed preference key. EmergencyConfigService creates it when
 * Orange has no value yet. On its first update callback it stores the value only if it is
 * non-empty, then unregisters listeners for its namespace whether or not the callback's namespace
 * matched.
 */
package com.zaldelio.android.silkroad.foundation.implement.config;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

final class ConfigKeyListener implements OConfigListener {
    final EmergencyConfigService owner;
    final String namespace;
    final String key;
    final String prefKey;
    ConfigKeyListener(EmergencyConfigService owner, String namespace, String key, String prefKey) {
        this.owner = owner;
        this.namespace = namespace;
        this.key = key;
        this.prefKey = prefKey;
    }
    @Override
    public final void onConfigUpdate(final String namespace, Map<String, String> configs) {
        if (namespace.equals(this.namespace)) {
            final String config = OrangeConfig.getInstance().getConfig(this.namespace, this.key, "");
            if (config != null && !config.isEmpty()) {
                owner.prefs.edit().putString(prefKey, config).commit();
            }
        }
        OrangeConfig.getInstance().unregisterListener(new String[]{this.namespace});
    }
}
