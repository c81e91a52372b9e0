/*
 * Typed access to the PrefetchX settings held in two Orange namespaces: one for general config and
 * one for jsmodule content. Each getter in the nested implementations reads its key through
 * getConfig on every call, using a hard-coded default. getInt, getBoolean and getMap turn the
 * string into a value and fall back to that default or an empty map when the string is bad.
 * Nothing is cached here, so a config push shows up on the next call. JSModuleConfigImpl also
 * hooks a listener onto the jsmodule namespace through Orange.
 */
package com.alibaba.android.prefetchx.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.prefetchx.core.jsmodule.PFJSModule;
import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The config groups backed by remote (Orange) config: each getter reads its key from the
 * namespace at call time, so updates apply without a restart.
 */
public final class RemoteConfig {
    /**
     * Package-private so other config classes in this package can read the same namespaces.
     */
    static final String NS_CONFIG = "prefetchx_config";
    static final String NS_JSMODULE = "prefetchx_jsmodule_content";

    private RemoteConfig() {
    }

    /**
     * Any Throwable from Orange, including a failure to get the instance, yields defaultValue, so
     * callers never see a config error.
     */
    public static String getConfig(String namespace, String key, String defaultValue) {
        try {
            return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    static int getInt(String namespace, String key, int defaultValue) {
        try {
            // The default is passed as a string and parsed back, so a missing key returns
            // defaultValue, while a value such as "abc" is caught below and also returns it.
            return Integer.parseInt(getConfig(namespace, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static boolean getBoolean(String namespace, String key, boolean defaultValue) {
        // parseBoolean is true only for "true", ignoring case, so any other stored text gives
        // false even when the default is true.
        return Boolean.parseBoolean(getConfig(namespace, key, String.valueOf(defaultValue)).trim());
    }

    /**
     * Returns an empty map when the key is missing, blank, not JSON or parses to null; the empty
     * map is immutable.
     */
    static Map<String, String> getMap(String namespace, String key) {
        String text = getConfig(namespace, key, "");
        if (!TextUtils.isEmpty(text)) {
            try {
                // The map is raw, so its values are whatever types the JSON holds, despite the
                // declared String type.
                Map<String, String> map = JSON.parseObject(text, Map.class);
                if (map != null) {
                    return map;
                }
            } catch (Exception ignored) {
            }
        }
        return Collections.emptyMap();
    }

    public static final class NetworkConfigImpl implements NetworkConfig {
        @Override
        public long getExpireTime() {
            // The default is 300000, five minutes if the unit is ms; it is read as an int and
            // widened to long.
            return getInt(NS_CONFIG, "expire_time", 5 * 60 * 1000);
        }

        @Override
        public int getMaxCount() {
            return getInt(NS_CONFIG, "max_count", 20);
        }

        @NonNull
        @Override
        public List<String> getPrefetchUrls() {
            // A JSON array of strings; a missing key or bad JSON gives an empty list.
            String text = getConfig(NS_CONFIG, "prefetch_white_urls", "");
            List<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(text)) {
                try {
                    List<String> parsed = JSON.parseArray(text, String.class);
                    if (parsed != null) {
                        urls.addAll(parsed);
                    }
                } catch (Exception ignored) {
                }
            }
            // A new mutable list on each call, so callers may change it without affecting later
            // reads.
            return urls;
        }

        @Override
        public boolean isEnabled() {
            // The key is spelled "dataprefech" in the config and must match that spelling.
            return getBoolean(NS_CONFIG, "dataprefech_replace_enable", true);
        }
    }

    public static final class SwitchConfigImpl implements SwitchConfig {
        @Override
        public String getAppVersion() {
            return getConfig(NS_CONFIG, "app_version", "");
        }

        @Override
        public boolean isDebugEnabled() {
            return getBoolean(NS_CONFIG, "debug", false);
        }

        @Override
        public boolean isJsModuleEnabled() {
            return getBoolean(NS_CONFIG, "jsmodule_enable", true);
        }

        @Override
        public boolean isWeexEnabled() {
            return getBoolean(NS_CONFIG, "weex_enable", true);
        }

        @Override
        public int getMaxCacheSize() {
            return getInt(NS_CONFIG, "max_cache_size", 50);
        }

        @Override
        public int getThreadCount() {
            return getInt(NS_CONFIG, "thread_count", 2);
        }

        @Override
        public int getTimeoutMs() {
            return getInt(NS_CONFIG, "timeout_ms", 10000);
        }
    }

    public static final class JSModuleConfigImpl implements JSModuleConfig {
        /** The last jsmodule content version handed to the listener. */
        volatile String lastVersion;
        /**
         * Stored for this object; the update path gets its own reference through the
         * ConfigUpdateListener built below.
         */
        private PFJSModule.JSModuleListener listener;

        @Override
        public int getBatchSize() {
            return getInt(NS_JSMODULE, "batch_size", 5);
        }

        @Override
        public Map<String, String> getHeaders() {
            return getMap(NS_JSMODULE, "headers");
        }

        @Override
        public int getMaxModules() {
            return getInt(NS_JSMODULE, "max_modules", 20);
        }

        @Override
        public int getMinVersion() {
            return getInt(NS_JSMODULE, "min_version", 0);
        }

        @Override
        public int getModuleMaxSize() {
            return getInt(NS_JSMODULE, "module_max_size", 512 * 1024);
        }

        @Override
        public int getPriority() {
            return getInt(NS_JSMODULE, "priority", 0);
        }

        @Override
        public int getQueueSize() {
            return getInt(NS_JSMODULE, "queue_size", 10);
        }

        @Override
        public int getRetryCount() {
            return getInt(NS_JSMODULE, "retry_count", 1);
        }

        @Override
        public int getUpdateInterval() {
            return getInt(NS_JSMODULE, "update_interval", 3600);
        }

        @Override
        public boolean isPreloadEnabled() {
            return getBoolean(NS_JSMODULE, "preload_enable", false);
        }

        /** Registers the listener for jsmodule content changes (told once per new version). */
        @Override
        public void setListener(PFJSModule.JSModuleListener jSModuleListener) {
            // Passing null clears the field but registers nothing. Each non-null call registers
            // one more Orange listener for the namespace.
            this.listener = jSModuleListener;
            if (jSModuleListener != null) {
                OrangeConfig.getInstance().registerListener(new String[] {NS_JSMODULE},
                        new ConfigUpdateListener(this, jSModuleListener));
            }
        }

        @Override
        public Map<String, String> getParams() {
            return getMap(NS_JSMODULE, "params");
        }

        @Override
        public boolean isCacheEnabled() {
            return getBoolean(NS_JSMODULE, "cache_enable", true);
        }

        @Override
        public boolean isStrictMode() {
            return getBoolean(NS_JSMODULE, "strict_mode", false);
        }
    }
}
