/*
 * Wraps one outgoing mtop call behind a shared instance and an inFlight flag. send sets the flag,
 * builds a LazMtopRequest from a RequestConfig and starts a LazMtopClient. The client's success or
 * error callback clears the flag, then forwards to the caller's listener. Callers such as
 * RequestTask check isIdle first. A send while busy, or with an empty mtopApi, returns without
 * starting anything, and the listener is not called.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends one mtop request at a time; further requests are ignored while one is in flight.
 */
public final class SingleRequest {
    /**
     * True from the start of send until one of the client callbacks runs; it gates both isIdle and
     * send.
     */
    private boolean inFlight;

    /**
     * Settings that RequestTask copies field by field from a RequestTaskParam; usePost defaults to
     * false here, so callers set it explicitly.
     */
    public static class RequestConfig {
        public int connectTimeout;
        public String isolateTag;
        public String mtopApi;
        public String mtopVersion;
        public JSONObject params;
        public int socketTimeout;
        public boolean usePost;
        public boolean useSession;
        public boolean useWua = true;

        /**
         * Summarizes the main fields for logging; isolateTag and useSession are left out.
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("RequestConfig{mtopApi='");
            sb.append(this.mtopApi);
            sb.append('\'');
            sb.append(", mtopVersion='");
            sb.append(this.mtopVersion);
            sb.append('\'');
            sb.append(", usePost=");
            sb.append(this.usePost);
            sb.append(", useWua=");
            sb.append(this.useWua);
            sb.append(", params=");
            sb.append(this.params);
            sb.append(", socketTimeout=");
            sb.append(this.socketTimeout);
            sb.append(", connectTimeout=");
            sb.append(this.connectTimeout);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Holder idiom: INSTANCE is created when this holder class is first initialized, on first
     * access.
     */
    static final class InstanceHolder {
        public static final SingleRequest INSTANCE = new SingleRequest();
    }

    public final boolean isIdle() {
        return !this.inFlight;
    }

    public final void send(RequestConfig requestConfig, LazAbsRemoteListener listener) {
        if (!this.inFlight && !TextUtils.isEmpty(requestConfig.mtopApi)) {
            this.inFlight = true;
            LazMtopRequest lazMtopRequest = new LazMtopRequest(requestConfig.mtopApi, requestConfig.mtopVersion);
            JSONObject params = requestConfig.params;
            // Null or empty params are passed through unchanged; otherwise a new object is built,
            // leaving requestConfig.params untouched.
            if (!(params == null || params.size() == 0)) {
                // nested objects are sent as JSON strings
                JSONObject flatParams = new JSONObject();
                for (String next : params.keySet()) {
                    // Unlike RequestTask.putParams, non-object values keep their type here, so
                    // {a:1,b:{c:2}} is sent as a=1 and b="{\"c\":2}".
                    flatParams.put(next, params.get(next) instanceof JSONObject ? params.getJSONObject(next).toJSONString() : params.get(next));
                }
                params = flatParams;
            }
            lazMtopRequest.setRequestParams(params);
            lazMtopRequest.httpMethod = requestConfig.usePost ? MethodEnum.POST : MethodEnum.GET;
            lazMtopRequest.useWua = requestConfig.useWua;
            lazMtopRequest.sessionSensitive = requestConfig.useSession;
            int i = requestConfig.connectTimeout;
            // Only positive timeouts are applied, so a 0 from an unset config leaves the request's
            // timeout fields as constructed.
            if (i > 0) {
                lazMtopRequest.connectionTimeoutMills = i;
            }
            int i2 = requestConfig.socketTimeout;
            if (i2 > 0) {
                lazMtopRequest.socketTimeoutMills = i2;
            }
            // An empty isolateTag leaves the request's field as constructed.
            if (!TextUtils.isEmpty(requestConfig.isolateTag)) {
                lazMtopRequest.isolateTag = requestConfig.isolateTag;
            }
            requestConfig.toString();
            lazMtopRequest.toString();
            new LazMtopClient(lazMtopRequest, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String msg) {
                    // Clearing the flag before the caller's callback lets that callback start a
                    // new send at once.
                    SingleRequest.this.inFlight = false;
                    LazAbsRemoteListener callback = listener;
                    if (callback != null) {
                        callback.onResultError(mtopResponse, msg);
                    }
                }

                @Override
                public void onResultSuccess(JSONObject result) {
                    // Success clears the flag in the same order as the error path, so the instance
                    // is idle again before the listener runs.
                    SingleRequest.this.inFlight = false;
                    LazAbsRemoteListener callback = listener;
                    if (callback != null) {
                        callback.onResultSuccess(result);
                    }
                    result.toJSONString();
                }
            }).start();
        }
    }

    SingleRequest() {
    }
}
