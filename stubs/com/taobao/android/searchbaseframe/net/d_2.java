// Stands in for com.taobao.android.searchbaseframe.net.d_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net;

public class d_2 {
    public d_2() {
    }

    public void a(com.taobao.android.searchbaseframe.net.ResultError p0) {
    }

    public void b(Object p0) {
    }
}
