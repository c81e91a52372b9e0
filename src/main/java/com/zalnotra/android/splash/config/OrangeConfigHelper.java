package com.zalnotra.android.splash.config;

import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads splash rules from one remote config namespace. A value read once is kept for the rest of
 * the process, so the splash decision stays the same; a forced read takes the current remote value
 * and keeps that instead.
 */
public class OrangeConfigHelper {
    static final String SPLASH_NAMESPACE = "lazandroid_splash_config";

    private static volatile String namespace = SPLASH_NAMESPACE;
    private static final Map<String, String> cache = new HashMap<>();

    protected static String getNamespace(boolean isForceUpdate) {
        return SPLASH_NAMESPACE;
    }

    protected static synchronized void setNamespace(String name) {
        // A new namespace drops the kept values because they belong to the old one; the same name
        // keeps them.
        if (name != null && !name.equals(namespace)) {
            namespace = name;
            cache.clear();
        }
    }

    protected static synchronized String getConfig(String key, String defaultValue, boolean isForceUpdate) {
        // A kept value is returned even when it is the default or null.
        if (!isForceUpdate && cache.containsKey(key)) {
            return cache.get(key);
        }
        String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        // The default is kept too when the remote has no value, so a later read with another
        // default still gets the first one.
        cache.put(key, value);
        return value;
    }

    /** Drops the kept values, so the next reads take the current remote ones. */
    static synchronized void clearCache() {
        cache.clear();
    }
}
