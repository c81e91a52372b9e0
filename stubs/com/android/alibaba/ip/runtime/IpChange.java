// Stands in for com.android.alibaba.ip.runtime.IpChange of the hot-patch runtime.
package com.android.alibaba.ip.runtime;

public class IpChange {
    public IpChange() {
    }

    public Object b(int p0, Object[] p1) {
        return null;
    }
}
