// Stands in for com.taobao.android.searchbaseframe.net.impl.BaseMtopResultParser of the search base frame: the
// readable-name result parser of a plain request: parse(data) turns the answer's data into the result bean.
package com.taobao.android.searchbaseframe.net.impl;

import com.alibaba.fastjson.JSONObject;

public class BaseMtopResultParser extends a_2 {
    public BaseMtopResultParser() {
    }

    protected Object parse(JSONObject data) {
        return data;
    }

    @Override
    protected Object c(JSONObject data) {
        return parse(data);
    }
}
