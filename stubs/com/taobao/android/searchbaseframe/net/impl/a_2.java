// Stands in for com.taobao.android.searchbaseframe.net.impl.a_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net.impl;

public class a_2 {
    public a_2() {
    }

    protected Object c(com.alibaba.fastjson.JSONObject p0) {
        return null;
    }
}
