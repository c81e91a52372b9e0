// Stands in for com.taobao.android.searchbaseframe.net.impl.a_2 of the search base frame (the short-named result
// parser of a plain request): c(data) turns the answer's data into the result bean.
package com.taobao.android.searchbaseframe.net.impl;

public class a_2 {
    public a_2() {
    }

    protected Object c(com.alibaba.fastjson.JSONObject data) {
        return data;
    }

    /** Parses the answer's data (see c). */
    public final Object parseData(com.alibaba.fastjson.JSONObject data) {
        return c(data);
    }
}
