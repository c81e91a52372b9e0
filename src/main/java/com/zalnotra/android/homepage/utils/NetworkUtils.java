/*
 * Builds a LazMtopRequest with the given API, version and parameters and sends it through
 * MtopRequestManager. On success the response bytes are decoded as UTF-8 JSON and only its "data"
 * object reaches the callback; on business or system errors the response's return code and message
 * do. The callback may be null, in which case the answer is dropped.
 */
package com.zalnotra.android.homepage.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.zalnotra.android.homepage.core.network.LazMtopRequest;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Small gateway helper of the home page: sends a GET request and hands the answer's data object
 * (or the error code and message) to a callback.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public interface MtopCallback {
        void onSuccess(JSONObject result);

        void onError(String code, String message);
    }

    public static void requestMTopGet(String api, String version, JSONObject params, final MtopCallback callback) {
        LazMtopRequest request = new LazMtopRequest(api, version);
        request.setRequestParams(params);
        MtopRequestManager.sendRequest(request, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo outDo, Object context) {
                if (callback == null) {
                    return;
                }
                // Empty or missing bytes, or a body without a "data" object, end in
                // onSuccess(null).
                JSONObject data = null;
                try {
                    byte[] bytes = response != null ? response.getBytedata() : null;
                    if (bytes != null && bytes.length > 0) {
                        JSONObject body = JSON.parseObject(new String(bytes, "UTF-8"));
                        data = body != null ? body.getJSONObject("data") : null;
                    }
                } catch (Exception e) {
                    // A decoding or parsing exception reports "PARSE_ERROR" with the exception's
                    // message, and onSuccess is not called.
                    callback.onError("PARSE_ERROR", e.getMessage());
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                // Business and system errors are reported the same way.
                fail(response);
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                fail(response);
            }

            // A null response gives a null code and a null message.
            private void fail(MtopResponse response) {
                if (callback != null) {
                    callback.onError(response != null ? response.getRetCode() : null,
                            response != null ? response.getRetMsg() : null);
                }
            }
        });
    }
}
