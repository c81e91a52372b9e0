package com.alvavia.android.compat.login;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopRequest;

/**
 * Builds the mtop requests of the account, legal, cart and payment calls: an api name, a
 * version and the JSON parameters. Every such call needs the user's session, so the request
 * is session sensitive.
 */
public final class LoginMtopRequestFactory {
    private LoginMtopRequestFactory() {
    }

    public static LazMtopRequest createRequest(String apiName, String apiVersion, JSONObject params) {
        // Each call builds a new request.
        LazMtopRequest request = new LazMtopRequest(apiName, apiVersion);
        request.sessionSensitive = true;
        // Null params leave the request without parameters instead of failing.
        if (params != null) {
            request.setRequestParams(params);
        }
        return request;
    }

    /**
     * create and buildRequest are the same as createRequest.
     */
    public static LazMtopRequest create(String apiName, String apiVersion, JSONObject params) {
        return createRequest(apiName, apiVersion, params);
    }

    public static LazMtopRequest buildRequest(String apiName, String apiVersion, JSONObject params) {
        return createRequest(apiName, apiVersion, params);
    }
}
