// Stand-in for AliWeex's map helper (com.alibaba.aliweex.adapter.module.blur.d_2): b() makes a map
// of the given capacity holding one key and value.
package com.alibaba.aliweex.adapter.module.blur;

import java.util.HashMap;

public final class d_2 {
    private d_2() {
    }

    public static <V> HashMap<String, V> b(int capacity, String key, V value) {
        HashMap<String, V> map = new HashMap<>(Math.max(1, capacity));
        map.put(key, value);
        return map;
    }
}
