// Stand-in for the AppMonitor SDK's MeasureValueSet: the measured numbers of one stat, by name.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {

    private final Map<String, MeasureValue> mValues = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    /** Values may be any Number (or text of one); others are skipped. */
    public static MeasureValueSet create(Map<String, ?> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            for (Map.Entry<String, ?> e : values.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Number) {
                    set.setValue(e.getKey(), ((Number) v).doubleValue());
                } else if (v != null) {
                    try {
                        set.setValue(e.getKey(), Double.parseDouble(String.valueOf(v)));
                    } catch (NumberFormatException ignored) {
                        // not a number: skipped
                    }
                }
            }
        }
        return set;
    }

    public MeasureValueSet setValue(String name, double value) {
        if (name != null) {
            mValues.put(name, MeasureValue.create(value));
        }
        return this;
    }

    public MeasureValueSet setValue(String name, MeasureValue value) {
        if (name != null && value != null) {
            mValues.put(name, value);
        }
        return this;
    }

    public MeasureValue getValue(String name) {
        return mValues.get(name);
    }

    public Map<String, MeasureValue> getMap() {
        return mValues;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
