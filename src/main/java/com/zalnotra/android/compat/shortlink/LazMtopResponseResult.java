/*
 * Output object for mtop replies that holds the data payload as a fastjson JSONObject, read back
 * through getData.
 */
package com.zalnotra.android.compat.shortlink;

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
