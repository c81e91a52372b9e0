// Stands in for com.taobao.android.data_highway.jni.DataHighwayJava of an outside SDK.
package com.taobao.android.data_highway.jni;

public class DataHighwayJava {
    public DataHighwayJava() {
    }

    private static Object _mtop;

    public static void setMTOP(Object mtop) {
        _mtop = mtop;
    }
}
