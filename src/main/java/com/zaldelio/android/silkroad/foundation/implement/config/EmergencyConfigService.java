package com.zaldelio.android.silkroad.foundation.implement.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * @desc: ConfigService implementation backed by OrangeConfig, with a SharedPreferences copy used as a fallback
 *         and refreshed when OrangeConfig delivers an update.
 */
public final class EmergencyConfigService implements ConfigService {
    /**
     * Package-visible so ConfigKeyListener can write refreshed values into the same preferences
     * file.
     */
    SharedPreferences prefs;
    public EmergencyConfigService(Context context) {
        // The file is private to the app, and every instance opens the same file name, so all
        // instances share one fallback copy.
        prefs = context.getSharedPreferences("ConfigServiceImpl_Emergency", Context.MODE_PRIVATE);
    }

    @Override
    public final String resolveConfig(final String namespace, String key, String defaultValue) {
        // A null key is treated as "" so the preference key below never contains the text "null".
        if (key == null) {
            key = "";
        }
        // First try to get the config from OrangeConfig, return it if exist.
        String config = OrangeConfig.getInstance().getConfig(namespace, key, "");

        // If OrangeConfig returns null or an empty string, check the SharedPreferences for stored values.
        if (config == null || config.isEmpty()) {
            // The preference key joins namespace and key with "_", so namespace "a" with key "b_c"
            // and namespace "a_b" with key "c" both map to "a_b_c".
            final String prefKey = namespace + "_" + key;
            // Try to get the value from SharedPreferences using the combined key.
            // If the value is not found, use defaultValue instead.
            String cache = prefs.getString(prefKey, defaultValue);
            // Register an OConfigListener to monitor changes to the configs in the current namespace from OrangeConfig.
            ConfigKeyListener configKeyListener = new ConfigKeyListener(this, namespace, key, prefKey);
            // This keeps the SharedPreferences copy updated when OrangeConfig delivers the namespace.
            OrangeConfig.getInstance().registerListener(new String[]{namespace}, configKeyListener, true);
            // The cached or default value is returned at once; a later Orange update only affects
            // the next call.
            return cache;
        }
        return config;
    }

    @Override
    public final String getConfig(String namespace, String key, String defaultValue) {
        // Unlike resolveConfig, this method reads no SharedPreferences fallback and registers no
        // listener.
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    /**
     * Retrieves a configuration value.
     * This method first tries to get the configuration value from the Orange cloud config service.
     * If the value is not available, it falls back to SharedPreferences to retrieve a cached value.
     *
     * @note
     * If this method ends up using the 'fallback' SharedPreferences value because Orange returned no valid config,
     * it also registers an OConfigListener to monitor changes to the configs in the specified namespace,
     * so that the SharedPreferences cache gets updated.
     */
    @Override
    public final String resolveFallback(String namespace, String defaultValue) {
        // First, try to get the config from the Orange cloud config service.
        // If a valid config is returned (not null and not empty), use it directly.
        final String config = OrangeConfig.getInstance().getCustomConfig(namespace, "");
        // An empty string counts as absent, so a namespace whose real value is "" always falls
        // back to the cache.
        if (config != null && !config.isEmpty()) {
            return config;
        }
        // If Orange returns null or an empty string, check SharedPreferences for stored values.
        final String cache = prefs.getString(namespace, defaultValue);
        // Register an OConfigListener to monitor changes to the configs in the current namespace from OrangeConfig.
        OConfigListener configListener = new OConfigListener() {
            @Override
            public final void onConfigUpdate(final String nameSpace, Map<String, String> configs) {
                // The listener can be called for other namespaces; only this namespace is copied
                // into the cache.
                if (nameSpace.equals(namespace)) {
                    final String config = OrangeConfig.getInstance().getCustomConfig(namespace, "");
                    if (config != null && !config.isEmpty()) {
                        // commit() writes synchronously, so the value is on disk before the
                        // listener is unregistered.
                        prefs.edit().putString(namespace, config).commit();
                    }
                }
                // This runs after any update, matching or not, so the listener fires at most once
                // per registration.
                OrangeConfig.getInstance().unregisterListener(new String[]{namespace});
            }
        };
        // A new listener is registered on every fallback read, so repeated misses register
        // repeated listeners.
        OrangeConfig.getInstance().registerListener(new String[]{namespace}, configListener, true);
        return cache;
    }
}
