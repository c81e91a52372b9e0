/*
 * A named numeric measure with a default value and an optional list of bounds, passed between
 * processes as a Parcel. valid accepts a value when it is non-null and lies in the half-open range
 * from the first bound up to, but not including, the last. The name, value and bounds-list
 * constructor strips null entries from a given list and sorts it in place. equals and hashCode use
 * only the name.
 */
package com.taobao.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数值项定义
 */
public class AliMonitorMeasure implements Parcelable {

    /**
     * Sorted ascending when set through the list constructor; setRange stores min and max in the
     * given order without sorting.
     */
    private List<Double> bounds;
    /**
     * 数值项的名字
     */
    public String name;
    /**
     * 数值项的预置值
     */
    protected Double constantValue = 0.0;

    /**
     * A one-element list holding null, used with removeAll to strip every null entry from a
     * caller's bounds list.
     */
    private static ArrayList nullSentinel = new ArrayList<Double>(1);
    static {
        nullSentinel.add(null);
    }

    public AliMonitorMeasure(String name) {
        this(name,0.0);
    }

    public AliMonitorMeasure(String name, Double constantValue) {
        this(name,constantValue,null,null);
    }

    /**
     * Bounds are set only when both min and max are non-null, because setRange ignores a partial
     * pair.
     */
    public AliMonitorMeasure(String name, Double constantValue, Double min, Double max) {
        this(name,constantValue,null);
        if(min != null || max != null) {
            setRange(min,max);
        }
    }

    public AliMonitorMeasure(String name, Double constantValue, List<Double> bounds) { 
        if (bounds != null) {
            // Changes the caller's list and keeps a reference to it, so later changes by the
            // caller show through getBounds; for example, [5.0, null, 1.0] becomes [1.0, 5.0].
            bounds.removeAll(nullSentinel);
            Collections.sort(bounds);
            this.bounds = bounds;
        } 
        this.name = name;
        this.constantValue = constantValue != null?constantValue:0.0;
    }

    AliMonitorMeasure() {
        constantValue = 0.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return 返回数值项的数值区间(最小值~最大值)
     */
    public List<Double> getBounds() {
        return bounds;
    }

    /**
     * constantValue的Get方法
     * @return 返回数值项的值
     */
    public Double getConstantValue() {
        return constantValue;
    }

    /**
     * @return 返回数值项的最大值
     */
    public Double getMax() {
        // A single-bound list has a minimum but no maximum, so [3.0] gives min 3.0 and max null.
        if (bounds == null || bounds.size() < 2) {
            return null;
        }
        else {
            return bounds.get(bounds.size() -1);
        }
    }

    /**
     * @return 返回数值项的最小值
     */
    public Double getMin() {
        if (bounds == null || bounds.size() < 1) {
            return null;
        }
        else {
            return bounds.get(0);
        }
    }

    /**
     * 获取数值项的名称
     * @return 返回数值项的名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置数值项预置的constantValue值
     * @param value 数值项的值
     */
    public void setConstantValue(Double value) {
        constantValue = value;
    }

    /**
     * 设置数值项的数值区间，最小值和最大值，二者都不为null时才生效
     * @param min  设置min
     * @param max  设置max
     */
    public void setRange(Double min, Double max){
        if(min != null && max != null) {
            bounds = new ArrayList<Double>(2);
            bounds.add(min);
            bounds.add(max);
        }
    }

    public boolean valid(AliMonitorMeasureValue value) {
        Double measureValue = value.getValue();
        // With bounds [1.0, 5.0], the values 1.0 and 4.9 pass, 5.0 fails because the upper bound
        // is exclusive, and 0.5 fails; a missing bound leaves that side unchecked.
        if (measureValue != null && (getMin() == null || !(measureValue.doubleValue() < getMin())) && (getMax() == null || !(measureValue.doubleValue() >= getMax()))) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeList(bounds);
            dest.writeString(this.name);
            // A 0/1 flag comes before the double so that a null constantValue survives the round
            // trip; the field order must match createFromParcel.
            dest.writeInt(constantValue == null ? 0 : 1);

            if(constantValue != null){
                dest.writeDouble(constantValue);
            }
        }catch(Throwable e) {

        }
    }

    public static final Creator<AliMonitorMeasure> CREATOR =
            new Creator<AliMonitorMeasure>() {
                public AliMonitorMeasure createFromParcel(Parcel source) {
                    AliMonitorMeasure info = null;
                    try {
                        // A list written as null reads back as null, leaving the measure with no
                        // bounds.
                        List<Double> bounds = source.readArrayList(AliMonitorMeasure.class.getClassLoader());
                        String name = source.readString();
                        Double value = null;

                        // A flag of 0 leaves value null, which the constructor turns into 0.0.
                        boolean isNull = source.readInt() == 0 ? true : false;
                        if (!isNull) {
                            value = source.readDouble();
                        }

                        info = new AliMonitorMeasure(name,value,bounds);
                    } catch (Throwable e) {
                    }
                    return info;
                }

                public AliMonitorMeasure[] newArray(int size) {
                    return new AliMonitorMeasure[size];
                }
            };

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AliMonitorMeasure other = (AliMonitorMeasure) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}
