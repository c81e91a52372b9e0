// Stand-in for the AppMonitor SDK's MeasureSet: the measures of a monitor point.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MeasureSet {

    private final List<Measure> mMeasures = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public static MeasureSet create(Collection<String> names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            for (Object name : names) {
                set.addMeasure(name == null ? null : String.valueOf(name));
            }
        }
        return set;
    }

    public static MeasureSet create(String[] names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            for (String name : names) {
                set.addMeasure(name);
            }
        }
        return set;
    }

    public MeasureSet addMeasure(String name) {
        return name == null ? this : addMeasure(new Measure(name));
    }

    public MeasureSet addMeasure(Measure measure) {
        if (measure != null) {
            mMeasures.add(measure);
        }
        return this;
    }

    public List<Measure> getMeasures() {
        return new ArrayList<>(mMeasures);
    }

    @Override
    public String toString() {
        return mMeasures.toString();
    }
}
