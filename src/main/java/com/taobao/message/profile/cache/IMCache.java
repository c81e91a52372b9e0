/*
 * Generic in-memory key-value cache backed by a HashMap. put stores or replaces the value for a
 * key, and get returns that value or null when the key was never stored.
 */
package com.taobao.message.profile.cache;

import java.util.HashMap;

/**
 * 简单Cache实现
 *
 */

public class IMCache<K, V> {
    public final String TAG = "IMCache";
    private HashMap map;

    public IMCache(){
        map = new HashMap<String, CacheItem>();
    }

    public final V get(K key){
        V item = null;
        if(map != null){
            item = (V) map.get(key);
        }

        if(item != null){
            return item;
        }else {
            return null;
        }
    }

    public final void put(K key, V value) {
        if(map != null){
            map.put(key, value);
        }
    }
}
