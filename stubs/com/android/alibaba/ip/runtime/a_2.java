// Stands in for com.android.alibaba.ip.runtime.a_2 of the hot-patch runtime.
package com.android.alibaba.ip.runtime;

public class a_2 {
    public a_2() {
    }

    public Object b(int p0, Object[] p1) {
        return null;
    }
}
