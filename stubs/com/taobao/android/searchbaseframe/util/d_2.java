// Stands in for com.taobao.android.searchbaseframe.util.d_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.util;

public class d_2 {
    public d_2() {
    }

    public static com.taobao.android.tcrash.core.d_2 d(String p0) {
        return null;
    }
}
