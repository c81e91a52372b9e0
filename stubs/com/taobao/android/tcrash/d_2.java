// Stands in for com.taobao.android.tcrash.d_2 of an outside SDK.
package com.taobao.android.tcrash;

public interface d_2 {

    default java.util.Map b(java.lang.Thread p0, java.lang.Throwable p1) {
        return null;
    }
}
