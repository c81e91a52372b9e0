/*
 * Sends a remind-me subscribe or unsubscribe for one live, identified by liveUuid. All result
 * handling is left to the listener given to the constructor, and the raw response is passed
 * through unchanged.
 */
package com.zalnotra.live.channel.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.common.BaseMtopDataRequest;

public class LiveFollowRemindMe extends BaseMtopDataRequest<JSONObject> {

    private boolean subscribe;
    private String liveUuid;

    public LiveFollowRemindMe(BaseMtopDataRequest.ResponseListener listener) {
        setmResponseListener(listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.remindme";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void addApiParams(JSONObject apiParamsMap) {
        apiParamsMap.put("liveUuid", liveUuid);
        // Defaults to false, so the request unsubscribes unless setSubscribe(true) was called.
        apiParamsMap.put("subscribe", subscribe);
    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject jsonObject) {
        return jsonObject;
    }

    public void setLiveUuid(String liveUuid) {
        this.liveUuid = liveUuid;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
