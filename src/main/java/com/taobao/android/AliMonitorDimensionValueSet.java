package com.taobao.android;

import java.util.HashMap;
import java.util.Map;

/**
 * 维度值集合: the dimension values of one monitor event (dimension name -> value); pooled by
 * MonitorObjectPool.
 */
public class AliMonitorDimensionValueSet {
    private final Map<String, String> map = new HashMap<>();

    public AliMonitorDimensionValueSet setValue(String name, String value) {
        // A null value is stored as the text "null", so the map never holds a null value and each
        // dimension keeps its entry.
        map.put(name, value == null ? "null" : value);
        return this;
    }

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Package-private, so that the pool clears a set before reuse.
     */
    void clean() {
        map.clear();
    }
}
