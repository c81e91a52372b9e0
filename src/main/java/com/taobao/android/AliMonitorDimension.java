/*
 * A named monitoring dimension with a string value that can be passed through a Parcel. Identity
 * rests on the name alone: equals and hashCode ignore constantValue, so two dimensions with the
 * same name and different values are equal. A null value given to the two-argument constructor
 * becomes the string "null".
 */
package com.taobao.android;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 维度参数，对比UT的Map参数
 */
public class AliMonitorDimension implements Parcelable {

    /**
     * 维度的名称
     */
    protected String name;

    /**
     * 维度的变量名称
     */
    protected String constantValue = "null";

    /**
     * Leaves name null and keeps the field default "null" for constantValue.
     */
    public AliMonitorDimension() {
    }

    /**
     * 构建维度
     * 
     * @param name 维度的名称
     */
    public AliMonitorDimension(String name) {
        this(name, null);
    }

    /**
     * 构建维度
     * 
     * @param name 维度的名称
     * @param constantValue 维度的变量名称
     */
    public AliMonitorDimension(String name, String constantValue) {
        this.name = name;
        this.constantValue = (constantValue == null)?"null":constantValue;
    }

    /**
     * 获取维度的变量名称
     * 
     * @return 返回维度变量名称
     */
    public String getConstantValue() {
        return constantValue;
    }

    /**
     * 获取维度的名称
     * 
     * @return 返回维度名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置维度的变量名称
     * 
     * @param value 维度的变量名称
     */
    public void setConstantValue(String value) {
        // Unlike the constructor, this stores null as given, so getConstantValue can then return
        // null.
        constantValue = value;
    }

    /**
     * 设置维度名称
     * 
     * @param name 维度的名称
     */
    public void setName(String name) {
        this.name = name;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the value before the name; createFromParcel reads them back in this same order.
        dest.writeString(this.constantValue);
        dest.writeString(this.name);
    }

    public static final Creator<AliMonitorDimension> CREATOR =
            new Creator<AliMonitorDimension>() {
                public AliMonitorDimension createFromParcel(Parcel source) {
                    AliMonitorDimension info = null;
                    // Any failure while reading is swallowed, so the caller receives null rather
                    // than an exception.
                    try {
                        String valueName = source.readString();
                        String name = source.readString();

                        // A null value read back becomes the string "null" through the
                        // constructor.
                        info = new AliMonitorDimension(name,valueName);
                    } catch (Throwable e) {
                    }
                    return info;
                }

                public AliMonitorDimension[] newArray(int size) {
                    return new AliMonitorDimension[size];
                }
            };
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For name "x" the result is 31 * 1 + "x".hashCode() = 31 + 120 = 151; a null name gives
        // 31.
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
        AliMonitorDimension other = (AliMonitorDimension) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}
