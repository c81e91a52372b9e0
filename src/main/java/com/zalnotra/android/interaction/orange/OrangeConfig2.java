package com.zalnotra.android.interaction.orange;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.g_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote configuration reads of the interaction module (shake, missions); the module's config
 * classes extend it. A value asked for with
 * {@code cached} is kept in memory after the first read, until its namespace changes.
 */
public class OrangeConfig2 {

    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> WATCHED = new ConcurrentHashMap<>();
    private static final String NULL = "\u0000";

    protected OrangeConfig2() {
    }

    private static String cacheKey(String namespace, String key) {
        return namespace + "\u0001" + key;
    }

    /**
     * @param cached whether the value is kept in memory (for values read often, such as switches)
     */
    public static String getConfig(String namespace, String key, String defaultValue, boolean cached) {
        if (cached) {
            String hit = CACHE.get(cacheKey(namespace, key));
            if (hit != null) {
                return NULL.equals(hit) ? defaultValue : hit;
            }
        }
        String value;
        try {
            value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        } catch (Throwable t) {
            value = defaultValue;
        }
        if (cached) {
            watch(namespace);
            CACHE.put(cacheKey(namespace, key), value == null ? NULL : value);
        }
        return value;
    }

    /** Tells the listener when the namespace's configuration changes. */
    public static void addListener(String namespace, g_2 listener) {
        watch(namespace);
        OrangeConfig.getInstance().registerListener(new String[]{namespace}, listener);
    }

    /** Drops the namespace's remembered values whenever it changes. */
    private static void watch(final String namespace) {
        if (WATCHED.putIfAbsent(namespace, Boolean.TRUE) != null) {
            return;
        }
        try {
            OrangeConfig.getInstance().registerListener(new String[]{namespace}, new g_2() {
                @Override
                public void onConfigUpdate(String ns, boolean fromCache) {
                    String prefix = namespace + "\u0001";
                    for (String k : CACHE.keySet()) {
                        if (k.startsWith(prefix)) {
                            CACHE.remove(k);
                        }
                    }
                }
            });
        } catch (Throwable ignored) {
            // Without updates the remembered values stay until the process ends.
        }
    }
}
