// Stands in for com.taobao.message.kit.cache.KeyValueCache of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.cache;

public class KeyValueCache<A, B> {
    public KeyValueCache() {
    }

    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public android.os.Message get(String p0) {
        return null;
    }

    public java.lang.CharSequence put(String p0, Object p1) {
        return null;
    }

    public void remove(String p0) {
        _items.remove(p0);
    }
}
