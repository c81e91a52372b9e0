/*
 * Sends one statistic event for the live entry: spmAB as the entity, the fixed scene type
 * ENTRY_PIN_PV, and index as the scene info. The response's data field is read back as a String.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.common.BaseMtopDataRequest;

public class LiveDataStatisticRequest extends BaseMtopDataRequest<String> {
    private String spmAB;
    private int index;
    /**
     * The listener is taken as a raw ResponseListener, so its result type is not checked at
     * compile time.
     */
    public LiveDataStatisticRequest(String spmAB, int index, ResponseListener listener) {
        super(listener);
        this.spmAB = spmAB;
        this.index = index;
    }

    @Override
    protected void addApiParams(JSONObject params) {
        params.put("entity", spmAB);
        params.put("sceneType", "ENTRY_PIN_PV");
        params.put("sceneInfo", index);
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.data.statistic";
    }

    @Nullable
    @Override
    protected String parseResponse(JSONObject jsonObject) {
        return jsonObject.getObject("data", String.class);
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean isSessionSensitive() {
        return false;
    }
}
