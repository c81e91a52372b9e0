/*
 * Turns the outcome of a follow request into a JSON reply for the WindVane callback context. Both
 * paths start from k_2.a("succeed", ...), with "0" on error and "1" on success. They add
 * "isSameRoom" only when a live detail is currently held, put the error message or the response
 * body under "result", and pass the string to the context's j method. A success also notifies
 * LazadaLiveEnv listeners with the requested room's uuid, after the reply is sent.
 */
package com.zalnotra.live.weex.module;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.k_2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.common.BaseMtopDataRequest;
import com.zalnotra.live.common.model.LiveDetail;
import com.zalnotra.live.weex.LazadaLiveEnv;

import mtopsdk.mtop.domain.MtopResponse;

final class FollowResponseListener implements BaseMtopDataRequest.ResponseListener<JSONObject> {
    final LiveDetail requestedDetail;
    final WVCallBackContext callbackContext;

    FollowResponseListener(LiveDetail requestedDetail, WVCallBackContext callbackContext) {
        this.requestedDetail = requestedDetail;
        this.callbackContext = callbackContext;
    }

    @Override
    public void onError(MtopResponse response, String errorMsg) {
        JSONObject jsonObject = k_2.a("succeed", "0");

        LiveDetail existingDetail = LazadaLiveEnv.getInstance().getLiveDetail();
        if (existingDetail != null) {
            // Compares the room held now with the room the request was made for, so the page can
            // tell whether the room changed while the request was running.
            jsonObject.put("isSameRoom", existingDetail.uuid.equals(requestedDetail.uuid));
        }

        jsonObject.put("result", errorMsg);
        callbackContext.j(jsonObject.toJSONString());
    }

    @Override
    public void onSuccess(BaseMtopDataRequest request, Object result) {
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException here.
        handleSuccess((JSONObject) result);
    }

    void handleSuccess(JSONObject result) {
        JSONObject jsonObject = k_2.a("succeed", "1");

        LiveDetail existingDetail = LazadaLiveEnv.getInstance().getLiveDetail();
        if (existingDetail != null) {
            jsonObject.put("isSameRoom", existingDetail.uuid.equals(requestedDetail.uuid));
        }

        // The response object is nested as a JSON value, while on error "result" holds a plain
        // string.
        jsonObject.put("result", result);
        callbackContext.j(jsonObject.toJSONString());
        // 收到关注成功后，发出通知
        LazadaLiveEnv.getInstance().notifyListeners(requestedDetail.uuid);
    }
}
