// Stands in for com.taobao.android.tcrash.core.d_2 of an outside SDK.
package com.taobao.android.tcrash.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra key/value information written into crash reports. */
public class d_2 {
    private final Map<String, String> infos = new LinkedHashMap<>();

    public d_2() {
    }

    /** Adds (or replaces) one entry; returns this for chaining. */
    public synchronized com.taobao.android.tcrash.core.d_2 a(String key, String value) {
        infos.put(key, value);
        return this;
    }

    public synchronized Map<String, String> getInfos() {
        return new LinkedHashMap<>(infos);
    }
}
