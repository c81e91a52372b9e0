/*
 * Builds a POST request whose parameters are the given map plus a reflux type, sends it through
 * the network client, and logs the success or error callback it receives as its own listener.
 * buildRequest must run before startRequest, which hands the stored request to the client.
 */
package com.zalnotra.android.share.core;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.share.request.BuildRefluxRequest;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class RefluxProcessor extends LazAbsRemoteListener {

    public static final String TAG = "RefluxProcessor";
    private BuildRefluxRequest request;

    @Override
    public void onResultSuccess(JSONObject result) {
        EventLogUtils.logEvent("onResultSuccess: ", result, TAG);
    }

    public RefluxProcessor buildRequest(String refluxType, Map<String, String> params) {
        request = new BuildRefluxRequest();
        request.httpMethod = MethodEnum.POST;
        request.useWua = true;
        JSONObject requestParams = new JSONObject();
        // A null or empty map adds nothing, leaving refluxType as the only parameter.
        if (params !=null && params.size() > 0) {
            requestParams.putAll(params);
        }
        // Written after the copy, so it overrides any refluxType key in params.
        requestParams.put("refluxType",refluxType);
        request.setRequestParams(requestParams);
        return this;
    }

    @Override
    public void onResultError(MtopResponse response, String s) {
        AppLogger.logError(TAG, "onResultError: " + response + " s: " + s);
    }

    public void startRequest() {
        new LazMtopClient(request,this).start();
    }

}
