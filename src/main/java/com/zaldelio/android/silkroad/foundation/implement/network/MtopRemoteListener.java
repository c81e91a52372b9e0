/*
 * Adapts Mtop remote callbacks to a NetworkCallback that receives only a success or error signal,
 * with no data. Both error callbacks map to onError. onSuccess decodes the body bytes as UTF-8
 * JSON and reports success only when a "data" object is present. A null callback makes every
 * method return immediately.
 */
package com.zaldelio.android.silkroad.foundation.implement.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.silkroad.foundation.protocol.network.NetworkCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopRemoteListener implements IRemoteBaseListener {

    // 网络请求回调
    private final NetworkCallback callback;

    public MtopRemoteListener(NetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int tag, MtopResponse response, Object errorMsg) {
        if (callback == null) {
            return;
        }
        String errorCode = response.getRetCode();
        callback.onError();
    }

    @Override
    public void onSuccess(int tag, MtopResponse response, BaseOutDo baseOutDo, Object errorMsg) {
        if (callback == null) {
            return;
        }
        byte[] result = response.getBytedata();
        JSONObject jsonObject = null;
        // Decoding and parsing share one catch, so any failure, including a null byte array or
        // malformed JSON, reports onError instead of propagating to the Mtop caller.
        try {
            String data = new String(result, "utf-8");
            jsonObject = JSON.parseObject(data);
        } catch (Throwable e) {
            callback.onError();
            return;
        }
        if (jsonObject == null) {
            callback.onError();
            return;
        }
        // A parsed body with no "data" object, such as {"ret":[]}, still counts as a failure.
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            callback.onError();
            return;
        }
        callback.onSuccess();
    }

    @Override
    public void onSystemError(int tag, MtopResponse response, Object errorMsg) {
        if (callback == null) {
            return;
        }
        String errorCode = response.getRetCode();
        callback.onError();
    }
}
