// Stand-in for the AppMonitor SDK's DimensionValueSet: the dimension values of one stat, by name.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {

    private final Map<String, String> mValues = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public static DimensionValueSet fromStringMap(Map<String, ?> values) {
        DimensionValueSet set = new DimensionValueSet();
        if (values != null) {
            for (Map.Entry<String, ?> e : values.entrySet()) {
                set.setValue(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return set;
    }

    public DimensionValueSet setValue(String name, String value) {
        if (name != null) {
            mValues.put(name, value);
        }
        return this;
    }

    public DimensionValueSet setMap(Map<String, String> values) {
        if (values != null) {
            mValues.putAll(values);
        }
        return this;
    }

    public String getValue(String name) {
        return mValues.get(name);
    }

    public Map<String, String> getMap() {
        return mValues;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
