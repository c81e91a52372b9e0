/*
 * Response type whose getData returns the JSON object put in by setResultData, or null until then.
 */
package com.zalnotra.android.homepage.core.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class LazMtopResponseResult extends BaseOutDo {

    private JSONObject resultData;

    @Override
    public JSONObject getData() {
        return resultData;
    }

    public void setResultData(JSONObject resultData) {
        this.resultData = resultData;
    }

}
