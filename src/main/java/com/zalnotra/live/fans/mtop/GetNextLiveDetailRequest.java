/*
 * Fetches one live room's detail by uuid and action, optionally tagged with an entry spm and an
 * item id. parseResponse keeps the response's data object, which getJSONObject then returns, and
 * maps the same object onto LiveDetail. getJSONObject is null until a response has been parsed.
 */
package com.zalnotra.live.fans.mtop;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.common.BaseMtopDataRequest;
import com.zalnotra.live.common.model.LiveDetail;

public class GetNextLiveDetailRequest extends BaseMtopDataRequest<LiveDetail> {
    private String liveUuid;
    private int action;
    private String spm;
    private String itemId;

    private JSONObject mJSONObject;

    public GetNextLiveDetailRequest(String liveUuid, int action, ResponseListener<LiveDetail> listener) {
        super(listener);
        this.liveUuid = liveUuid;
        this.action = action;
    }

    @Override
    protected void addApiParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        params.put("action", action);
        // Null or empty spm and itemId are left out of the params rather than sent as empty
        // strings, so setSpm and setItemId only matter when called before the params are built.
        if(!TextUtils.isEmpty(spm)){
            params.put("enter", spm);
        }
        if(!TextUtils.isEmpty(itemId)){
            params.put("itemId", itemId);
        }
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.query";
    }

    @Nullable
    @Override
    protected LiveDetail parseResponse(JSONObject jsonObject) {
        // The data object is serialised back to text and parsed as LiveDetail, so the raw JSON and
        // the typed object describe the same payload.
        mJSONObject = jsonObject.getJSONObject("data");
        return JSON.parseObject(mJSONObject.toJSONString(),
                LiveDetail.class);
    }

    @Override
    protected String getApiVersion() {
        return "1.1";
    }

    @Override
    protected boolean isSessionSensitive() {
        return false;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public JSONObject getJSONObject(){
        return mJSONObject;
    }

    public void setItemId(String itemId){
        this.itemId = itemId;
    }
}
