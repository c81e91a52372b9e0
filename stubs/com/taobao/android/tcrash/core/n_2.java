// Stands in for com.taobao.android.tcrash.core.n_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash.core;

public class n_2 {
    public n_2() {
    }

    public Object a(Object p0) {
        return null;
    }

    public com.taobao.android.tcrash.core.d_2 d() {
        return null;
    }

    public Object e(String p0) {
        return null;
    }
}
