// Stands in for com.taobao.android.searchbaseframe.net.impl.MtopResultParser of the search base frame: the
// readable-name result parser of a plain request: parseResult(data) turns the answer's data into the result.
package com.taobao.android.searchbaseframe.net.impl;

import com.alibaba.fastjson.JSONObject;

public class MtopResultParser extends a_2 {
    public MtopResultParser() {
    }

    protected Object parseResult(JSONObject data) {
        return data;
    }

    @Override
    protected Object c(JSONObject data) {
        return parseResult(data);
    }
}
