/*
 * Builds the follow call for a live room's host. The constructor turns a LiveDetail into the
 * followed id and type, addApiParams sends them with scene LIVE, and the raw response is passed
 * through unchanged. isFollowed reads the follow flag from such a response.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.common.BaseMtopDataRequest;
import com.zalnotra.live.common.model.LiveDetail;

public class FollowRequest extends BaseMtopDataRequest<JSONObject> {
    private String beFollowedType;
    private String beFollowedId;

    public FollowRequest(LiveDetail liveDetail) {
        // The seller's shopId becomes the followed id as text, so sellerInfo must be non-null
        // here.
        beFollowedId = String.valueOf(liveDetail.sellerInfo.shopId);
        // Host type 1 maps to "1"; every other value, 0 included, maps to "2".
        beFollowedType = liveDetail.liveRoomHostType == 1 ? "1" : "2";
    }

    /**
     * A null response gives false; otherwise the value under result.isFollow is returned, and
     * fastjson's getBooleanValue yields false when that key is missing.
     */
    public static boolean isFollowed(JSONObject jsonObject) {
        if (jsonObject != null) {
            return jsonObject.getJSONObject("result").getBooleanValue("isFollow");
        }
        return false;
    }

    /**
     * Defaults to true; setSessionSensitive only takes effect if it runs before the base class
     * reads isSessionSensitive.
     */
    private boolean sessionSensitive = true;

    @Override
    protected void addApiParams(JSONObject params) {
        params.put("beFollowedId", beFollowedId);
        params.put("beFollowedType", beFollowedType);
        params.put("scene", "LIVE");
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.shop.universalfollow.follow";
    }

    @Nullable
    @Override
    protected JSONObject parseResponse(JSONObject jsonObject) {
        return jsonObject;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean isSessionSensitive() {
        return sessionSensitive;
    }

    public void setSessionSensitive(boolean sessionSensitive) {
        this.sessionSensitive = sessionSensitive;
    }
}
