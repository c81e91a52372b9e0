// Stands in for com.taobao.android.tcrash.config.a_2 of an outside SDK.
package com.taobao.android.tcrash.config;

import java.util.HashMap;
import java.util.Map;

/** The crash SDK's process-wide configuration: named values, read back by key. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final Map<String, Object> values = new HashMap<>();

    public a_2() {
    }

    /** The shared configuration. */
    public static a_2 e() {
        return INSTANCE;
    }

    /** Stores value under key. */
    public synchronized void a(Object value, String key) {
        values.put(key, value);
    }

    /** Stores a boolean flag under key. */
    public synchronized void b(String key, boolean value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
