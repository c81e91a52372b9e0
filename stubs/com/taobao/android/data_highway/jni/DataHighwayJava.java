// Stands in for com.taobao.android.data_highway.jni.DataHighwayJava of an outside SDK.
package com.taobao.android.data_highway.jni;

public class DataHighwayJava {
    public DataHighwayJava() {
    }

    private static Object _mTOP;

    public static void setMTOP(Object p0) {
        _mTOP = p0;
    }
}
