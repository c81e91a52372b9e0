// Stand-in for the AppMonitor SDK's DimensionSet: the names of a monitor point's dimensions.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DimensionSet {

    private final List<String> mDimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(Collection<String> dimensions) {
        DimensionSet set = new DimensionSet();
        if (dimensions != null) {
            for (Object name : dimensions) {
                set.addDimension(name == null ? null : String.valueOf(name));
            }
        }
        return set;
    }

    public static DimensionSet create(String[] dimensions) {
        DimensionSet set = new DimensionSet();
        if (dimensions != null) {
            for (String name : dimensions) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public DimensionSet addDimension(String name) {
        if (name != null && !mDimensions.contains(name)) {
            mDimensions.add(name);
        }
        return this;
    }

    private final java.util.Map<String, String> mDefaults = new java.util.HashMap<>();

    /** A dimension with the value it takes when a report gives none. */
    public DimensionSet addDimension(String name, String defaultValue) {
        addDimension(name);
        if (name != null) {
            mDefaults.put(name, defaultValue);
        }
        return this;
    }

    public String getDefaultValue(String name) {
        return mDefaults.get(name);
    }

    public List<String> getDimensions() {
        return new ArrayList<>(mDimensions);
    }

    @Override
    public String toString() {
        return mDimensions.toString();
    }
}
