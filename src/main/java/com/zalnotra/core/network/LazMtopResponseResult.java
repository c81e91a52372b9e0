/*
 * Response type passed to startRequest; holds the returned payload as a fastjson JSONObject
 * exposed through the overridden getData.
 */
package com.zalnotra.core.network;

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
