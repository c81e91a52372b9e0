// Stand-in for Dinamic's event handler registry (obfuscated a_2): keeps handlers by name.
package com.taobao.android.dinamic;

import java.util.HashMap;
import java.util.Map;

public final class a_2 {
    private static final Map<String, com.taobao.android.dinamic.dinamic.a_2> HANDLERS = new HashMap<>();

    private a_2() {
    }

    /** registers a handler under its name */
    public static synchronized void a(String name, com.taobao.android.dinamic.dinamic.a_2 handler) {
        if (name != null && handler != null) {
            HANDLERS.put(name, handler);
        }
    }

    public static synchronized com.taobao.android.dinamic.dinamic.a_2 get(String name) {
        return HANDLERS.get(name);
    }
}
