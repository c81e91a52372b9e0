/*
 * Process-wide CacheItem cache. getInstance returns one instance, created when the JVM first
 * initializes SingletonHolder. getItem and putItem read and write its inner store, which is a
 * separate IMCache from the map this class inherits.
 */
package com.taobao.message.profile.cache;

/**
 * 简单Cache实现
 *
 */

public final class CacheItemCache extends IMCache<String, CacheItem> {

    IMCache<String, CacheItem> store = null;

    private CacheItemCache() {
        super();
        store = new IMCache<String, CacheItem>();
    }

    private static final class SingletonHolder {

        private static final CacheItemCache INSTANCE = new CacheItemCache();
    }

    public static CacheItemCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final CacheItem getItem(String key){
        return store.get(key);
    }

    public final void putItem(String key, CacheItem cacheItem) {
        store.put(key, cacheItem);
    }
}
