/*
 * Sends a single mtop request through LazMtopClient and tracks whether one is in flight. send
 * turns a RequestConfig into a LazMtopRequest, refusing while a request is running or when the api
 * name is empty. The wrapped listener clears the busy flag before forwarding the result, and
 * isIdle reports that flag.
 */
package com.zalnotra.android.ug.biz.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;

import java.util.Objects;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class SingleRequest {

    /**
     * True from an accepted send until either callback runs; a refused send does not touch it.
     */
    private boolean requesting;

    public static class RequestConfig {

        public String mApi;
        public String mVersion;
        public boolean usePost;
        public boolean useWua;
        public JSONObject params;
        public int socketTimeout;
        public int connectTimeout;
        public boolean useSession;
        public String isolateTag;

        @Override
        public final String toString() {
            // useSession and isolateTag are left out of this text.
            return "RequestConfig{" +
                    "mtopApi='" + mApi + '\'' +
                    ", mtopVersion='" + mVersion + '\'' +
                    ", usePost=" + usePost +
                    ", useWua=" + useWua +
                    ", params=" + params +
                    ", socketTimeout=" + socketTimeout +
                    ", connectTimeout=" + connectTimeout +
                    '}';
        }
    }

    public final void send(RequestConfig config, LazAbsRemoteListener listener) {
        // A refused call returns without ever calling the listener.
        if (requesting || TextUtils.isEmpty(config.mApi)) {
            Objects.toString(config);
            return;
        }
        requesting = true;
        LazMtopRequest mtopRequest = new LazMtopRequest(config.mApi, config.mVersion);
        JSONObject param = config.params;
        // Nested JSONObject values are sent as JSON text while other values pass as they are:
        // {"a":{"b":1},"c":2} becomes {"a":"{\"b\":1}","c":2}. Null or empty params are passed
        // unchanged.
        if (param != null && param.size() != 0) {
            JSONObject newParam = new JSONObject();
            for (String key : param.keySet()) {
                Object value = param.get(key);
                if (value instanceof JSONObject) {
                    newParam.put(key, ((JSONObject) value).toJSONString());
                } else {
                    newParam.put(key, value);
                }
            }
            param = newParam;
        }
        mtopRequest.setRequestParams(param);
        mtopRequest.httpMethod = config.usePost ? MethodEnum.POST : MethodEnum.GET;
        mtopRequest.useWua = config.useWua;
        mtopRequest.sessionSensitive = config.useSession;
        // An empty tag and non-positive timeouts leave those request fields as this method found
        // them.
        if (!TextUtils.isEmpty(config.isolateTag)) {
            mtopRequest.isolateTag = config.isolateTag;
        }
        if (config.connectTimeout > 0) {
            mtopRequest.connectionTimeoutMills = config.connectTimeout;
        }
        if (config.socketTimeout > 0) {
            mtopRequest.socketTimeoutMills = config.socketTimeout;
        }

        config.toString();
        mtopRequest.toString();

        LazMtopClient lazMtopClient = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                try {
                    // Cleared before forwarding so the listener may call send again on this
                    // instance; anything the listener throws is swallowed.
                    requesting = false;
                    if (listener != null) {
                        listener.onResultError(response, errorMsg);
                    }
                    Objects.toString(response);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onResultSuccess(JSONObject response) {
                try {
                    // Same order as the error path: clear the flag, then forward.
                    requesting = false;
                    if (listener != null) {
                        listener.onResultSuccess(response);
                    }
                    response.toJSONString();
                } catch (Throwable e) {
                }
            }
        });
        lazMtopClient.start();
    }

    public final boolean isIdle() {
        return !requesting;
    }
}
