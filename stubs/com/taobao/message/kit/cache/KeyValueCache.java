// Stand-in for the message SDK's KeyValueCache: a thread-safe in-memory map from keys to values.
package com.taobao.message.kit.cache;

import java.util.concurrent.ConcurrentHashMap;

public class KeyValueCache<K, V> {
    private final ConcurrentHashMap<K, V> items = new ConcurrentHashMap<>();

    public KeyValueCache() {
    }

    public V get(K key) {
        return key == null ? null : items.get(key);
    }

    /** Stores the value (a null one removes the key) and returns the previous one. */
    public V put(K key, V value) {
        if (key == null) {
            return null;
        }
        return value == null ? items.remove(key) : items.put(key, value);
    }

    public void remove(K key) {
        if (key != null) {
            items.remove(key);
        }
    }
}
