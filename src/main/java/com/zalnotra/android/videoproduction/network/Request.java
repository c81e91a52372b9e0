/*
 * Fluent builder around one remote request. toApi creates it, addParams collects values in a JSON
 * object created on first use, sessionSensitive sets a flag, and send passes the parameters to the
 * request and starts the call. Parameters and flags must be set before send, because that is the
 * only point where they are applied.
 */
package com.zalnotra.android.videoproduction.network;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.network.LazAbsRemoteListener;
import com.zalnotra.android.base.network.LazMtopRequest;
import com.zalnotra.android.base.network.MtopCall;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class Request {

    /**
     * Stays null until the first addParams, so a request without parameters never calls
     * setRequestParams.
     */
    JSONObject params;
    LazMtopRequest mtopRequest;

    public interface NetworkListener {
        void onSuccess(JSONObject data);

        void onFailure(MtopResponse response, String cause);
    }

    public Request sessionSensitive() {
        // Changes the wrapped request in place and returns this for chaining; it may come before
        // or after addParams, as long as it comes before send.
        mtopRequest.sessionSensitive = true;
        return this;
    }

    private Request(LazMtopRequest mtopRequest) {
        this.mtopRequest = mtopRequest;
    }

    public static Request toApi(String api) {
        return toApi(api, MethodEnum.GET);
    }

    public static Request toApi(String api, String version) {
        // Unlike the other overloads, this one takes the second argument as the version and leaves
        // the HTTP method at the request's own default.
        return new Request(new LazMtopRequest(api, version));
    }

    public static Request toApi(String api, MethodEnum method) {
        // The version is fixed at 1.0 for both the default GET path and calls with an explicit
        // method.
        LazMtopRequest mtopRequest = new LazMtopRequest(api, "1.0");
        mtopRequest.httpMethod = method;
        return new Request(mtopRequest);
    }

    public Request addParams(String key, Object val) {
        if (params == null) {
            params = new JSONObject();
        }
        // A repeated key replaces the earlier value, so the last addParams for a key wins.
        params.put(key, val);
        return this;
    }

    public Request send(final NetworkListener listener) {
        if (params != null) {
            mtopRequest.setRequestParams(params);
        }
        // Each send builds and starts a new call object. A null listener is allowed and simply
        // drops the success or error result.
        new MtopCall(mtopRequest, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(mtopResponse, errorMessage);
                }
            }
        }).startRequest();
        return this;
    }

    public Request addParams(String key, Object val, boolean condition) {
        // When condition is false the parameter is skipped and the builder is returned unchanged.
        if (condition) {
            addParams(key, val);
        }
        return this;
    }
}
