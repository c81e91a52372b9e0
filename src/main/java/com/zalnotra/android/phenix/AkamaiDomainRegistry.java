package com.zalnotra.android.phenix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Akamai CDN domains from the "akamaiCdnDomain" remote config: internal host prefix (lowercase)
 * to the authoritative host that serves it. Filled by PhenixBootstrap's config listeners and read
 * when image URLs are rewritten.
 */
public final class AkamaiDomainRegistry {

    /** Domains used for rewriting; filled by every listener. */
    public static final Map<String, String> primaryDomains = new ConcurrentHashMap<>();

    /** Copy kept by the full-init listener, read as the second choice. */
    public static final Map<String, String> secondaryDomains = new ConcurrentHashMap<>();

    private AkamaiDomainRegistry() {
    }

    /**
     * Configured host for the key, primary first, or null.
     */
    public static String find(String key) {
        if (key == null) {
            return null;
        }
        // Keys are stored lowercase, so lookups ignore case: "Img" finds the entry "img".
        String lower = key.toLowerCase();
        String host = primaryDomains.get(lower);
        // The secondary map is used only when the primary map has no entry.
        return host != null ? host : secondaryDomains.get(lower);
    }
}
