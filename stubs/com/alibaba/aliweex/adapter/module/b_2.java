// Stand-in for AliWeex's map helper (com.alibaba.aliweex.adapter.module.b_2): a() makes a map of
// one key and value (b() the same).
package com.alibaba.aliweex.adapter.module;

import java.util.HashMap;

public final class b_2 {
    private b_2() {
    }

    public static <V> HashMap<String, V> a(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <V> HashMap<String, V> b(String key, V value) {
        return a(key, value);
    }
}
