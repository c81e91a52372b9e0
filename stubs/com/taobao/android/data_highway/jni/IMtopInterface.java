// Stands in for com.taobao.android.data_highway.jni.IMtopInterface of an outside SDK.
package com.taobao.android.data_highway.jni;

public interface IMtopInterface {

    default void a(String p0) {
    }

    default boolean b(int p0, int p1, String p2) {
        return false;
    }

    default void c(int p0, int p1, String p2, String p3, int p4, String p5) {
    }

    default void d(String p0) {
    }
}
