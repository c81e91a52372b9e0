// Stands in for com.android.alibaba.ip.B of the hot-patch runtime.
package com.android.alibaba.ip;

public class B {
    public B() {
    }

    public static boolean a(Object p0, int p1) {
        return false;
    }
}
