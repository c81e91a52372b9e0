/*
 * Holds what one remote call needs: the API name, a version that the only constructor fixes at
 * "1.0", and optional params that stay null until setParams runs.
 */
package com.zaldelio.android.silkroad.core.net;

import com.alibaba.fastjson.JSONObject;

public class SilkRoadRequestInfo {
    private String api;
    private String apiVersion;
    private JSONObject params;

    @Override
    public final String toString() {
        StringBuilder builder = com.ali.ha.fulltrace.a_2.a("SilkRoadRequestInfo{api='");
        android.taobao.windvane.extra.performance2.a_2.c(builder, this.api, '\'', ", apiVersion='");
        android.taobao.windvane.extra.performance2.a_2.c(builder, this.apiVersion, '\'', ", params=");
        // Params is appended last and prints as null when unset.
        return builder.append(this.params).append('}').toString();
    }

    public SilkRoadRequestInfo(String api) {
        this.api = api;
        // No setter exists, so every instance keeps version "1.0".
        this.apiVersion = "1.0";
    }

    public String getApi() {
        return this.api;
    }

    public String getApiVersion() {
        return this.apiVersion;
    }

    public JSONObject getParams() {
        return this.params;
    }

    public void setParams(JSONObject jsonObject) {
        this.params = jsonObject;
    }
}
