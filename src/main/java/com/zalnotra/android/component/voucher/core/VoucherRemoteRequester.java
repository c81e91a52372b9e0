/*
 * Sends a voucher collect request as an mtop call. It fixes the API name, version and POST method,
 * puts the scene and the given params into one JSON body, and starts a LazMtopClient, whose result
 * goes to the caller's listener.
 */
package com.zalnotra.android.component.voucher.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.component.voucher.bean.ApiRequest;
import com.zalnotra.android.component.voucher.track.VoucherSceneProvider;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public final class VoucherRemoteRequester {
    private VoucherSceneProvider sceneProvider;

    public VoucherRemoteRequester(VoucherSceneProvider sceneProvider) {
        this.sceneProvider = sceneProvider;
    }

    /**
     * sceneProvider must be non-null here. An empty scene is sent as unknown, and since params are
     * merged afterwards, a params entry named scene overrides it.
     */
    public final void sendRequest(Map<String, String> params, LazAbsRemoteListener listener) {
        String scene = sceneProvider.getScene();

        ApiRequest request = new ApiRequest(
                "mtop.lazada.promotion.voucher.spread.arise",
                "3.0",
                MethodEnum.POST);
        LazMtopRequest mtopRequest;
        // The fallbacks repeat the constants just passed to ApiRequest, so the API name and
        // version are always those values.
        String apiName = !TextUtils.isEmpty(request.apiName) ? request.apiName : "mtop.lazada.promotion.voucher.spread.arise";
        String apiVersion = !TextUtils.isEmpty(request.apiVersion) ? request.apiVersion : "3.0";
        mtopRequest = new LazMtopRequest(apiName, apiVersion);

        MethodEnum methodEnum = request.httpMethod;
        // httpMethod was set to POST above, so this branch is the one taken and POST is copied
        // onto the mtop request.
        if (methodEnum != null) {
            mtopRequest.httpMethod = methodEnum;
        } else {
            request.httpMethod = MethodEnum.POST;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("scene", TextUtils.isEmpty(scene) ? "unknown" : scene);
        jsonObject.putAll(params);
        mtopRequest.setRequestParams(jsonObject);
        LazMtopClient mtopClient = new LazMtopClient(mtopRequest, listener);
        mtopClient.start();
    }
}
