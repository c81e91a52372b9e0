// Stands in for com.android.alibaba.ip.runtime.a_2 of the hot-patch runtime, which the first commit uses but does not hold.
package com.android.alibaba.ip.runtime;

public class a_2 {
    public a_2() {
    }

    public Object b(int p0, Object[] p1) {
        return null;
    }
}
