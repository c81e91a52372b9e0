/*
 * Response holder that keeps its payload as a raw JSON object and returns it through the
 * overridden getData.
 */
package com.zalnotra.android.base.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class LazMtopResponseResult extends BaseOutDo {

    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

}
