package com.zalnotra.msg.ui.cache;

import android.util.LruCache;

/**
 * Process-wide memory cache of small message strings (for example an image message's local and
 * remote urls under its oss key), so that recycled or re-parsed messages keep what was learned
 * earlier. Holds the latest 200 entries.
 */
public final class MessageCache {
    private static final MessageCache INSTANCE = new MessageCache();

    /**
     * sizeOf is not overridden, so each entry counts 1: the 201st put evicts the least recently
     * used.
     */
    private final LruCache<String, String> cache = new LruCache<>(200);

    private MessageCache() {
    }

    public static MessageCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        // Null keys or values are dropped, since LruCache rejects them.
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public String get(String key) {
        // A null key answers null instead of throwing.
        return key == null ? null : cache.get(key);
    }
}
