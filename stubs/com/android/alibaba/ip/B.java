package com.android.alibaba.ip;

// Stands in for com.android.alibaba.ip.B of the hot-patch runtime, which the first commit uses but does not hold.
public class B {
    public B() {
    }

    public static boolean a(Object p0, int p1) {
        return false;
    }
}
