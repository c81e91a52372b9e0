package com.taobao.android.tcrash.core;

// Stands in for com.taobao.android.tcrash.core.n_2 of an outside SDK, which the first commit uses but does not hold.
public class n_2 {
    public n_2() {
    }

    public void a(Object p0) {
    }

    public Object d() {
        return null;
    }
}
