// Stands in for com.taobao.message.profile.cache.CacheItem of the message SDK.
package com.taobao.message.profile.cache;

public class CacheItem {
    public CacheItem() {
    }

    public CacheItem(Object p0) {
    }

    public android.util.Printer getValue() {
        return null;
    }
}
