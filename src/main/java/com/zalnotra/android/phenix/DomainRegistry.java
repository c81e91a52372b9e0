package com.zalnotra.android.phenix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Built-in local image domains used when no domain is configured remotely: internal host prefix
 * (lowercase) to host. LOCAL_DOMAINS is the normal table, SWITCHED_LOCAL_DOMAINS the one used
 * under the "switch default local domain" experiment. Both start empty here (no host is built
 * in), so URLs fall through to the generic rewrite unless an entry is registered with put.
 */
public final class DomainRegistry {

    public static final Map<String, String> LOCAL_DOMAINS = new ConcurrentHashMap<>();

    public static final Map<String, String> SWITCHED_LOCAL_DOMAINS = new ConcurrentHashMap<>();

    private DomainRegistry() {
    }

    /**
     * switched picks SWITCHED_LOCAL_DOMAINS. Key and host are both lowercased, and a repeated key
     * replaces the older host.
     */
    public static void put(boolean switched, String key, String host) {
        // A null key or host is ignored; ConcurrentHashMap would throw on a null.
        if (key == null || host == null) {
            return;
        }
        (switched ? SWITCHED_LOCAL_DOMAINS : LOCAL_DOMAINS).put(key.toLowerCase(), host.toLowerCase());
    }
}
