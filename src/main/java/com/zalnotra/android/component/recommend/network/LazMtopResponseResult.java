/*
 * A response output type whose getData returns only what setResultData stored, and null until
 * then.
 */
package com.zalnotra.android.component.recommend.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Mtop response result
 */
public class LazMtopResponseResult extends BaseOutDo {

    private JSONObject resultData;

    @Override
    public JSONObject getData() {
        return resultData;
    }

    public void setResultData(JSONObject data) {
        this.resultData = data;
    }

}
