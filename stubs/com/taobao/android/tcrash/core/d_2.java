// Stands in for com.taobao.android.tcrash.core.d_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.tcrash.core;

public class d_2 {
    public d_2() {
    }

    public com.taobao.android.tcrash.core.d_2 a(String p0, String p1) {
        return null;
    }
}
