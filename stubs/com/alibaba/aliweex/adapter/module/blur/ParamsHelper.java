// Stand-in for AliWeex's ParamsHelper: createMap() makes a map of the given capacity holding one
// key and value.
package com.alibaba.aliweex.adapter.module.blur;

import java.util.HashMap;

public final class ParamsHelper {
    private ParamsHelper() {
    }

    public static <V> HashMap<String, V> createMap(int capacity, String key, V value) {
        return d_2.b(capacity, key, value);
    }
}
