// Stands in for com.taobao.android.searchbaseframe.net.impl.b_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net.impl;

public class b_2 {
    public b_2() {
    }

    public b_2(com.taobao.android.searchbaseframe.SCore p0) {
    }

    protected com.taobao.android.searchbaseframe.net.impl.MtopNetRequest d() {
        return null;
    }
}
