// Stands in for com.android.alibaba.ip.B of the hot-patch runtime, which the first commit uses but does not hold.
package com.android.alibaba.ip;

public class B {
    public B() {
    }

    public static boolean a(Object p0, int p1) {
        return false;
    }
}
