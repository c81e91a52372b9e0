/*
 * Wraps an mtop call and retries network errors, system errors and unusable bodies up to a count.
 * After the last try the failure is reported once through onResultError. A JSON body containing a
 * data object goes to onResultSuccess instead. sendRequest starts the call and remembers the
 * request, so each retry resends that same request.
 */
package com.zalnotra.android.ad.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseReportRetryListener extends LazAbsRemoteListener {

    /**
     * Zero or less disables retrying, so the first failure goes straight to onResultError.
     */
    private final int maxRetryCount;
    private int retryCount;
    private LazMtopRequest lazMtopRequest;

    public BaseReportRetryListener(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    private void tryToRetry(MtopResponse response, String logData) {
        // retryCount is incremented before the compare, so maxRetryCount 3 sends the request three
        // times in all: failures one and two resend, and the third reports the error.
        if (maxRetryCount <= 0 || ++retryCount >= maxRetryCount) {
            onResultError(response, logData);
            return;
        } else {
            sendRequest(lazMtopRequest);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        tryToRetry(mtopResponse, "MTOP_NETWORK_ERROR");
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object reqCtx) {
        // The body is decoded as UTF-8; a thrown parse error and a null parse result both count as
        // failures with the same reason.
        byte[] responseBytes = mtopResponse.getBytedata();
        JSONObject response = null;
        try {
            response = JSON.parseObject(new String(responseBytes, "utf-8"));
        } catch (Throwable e) {
            tryToRetry(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }
        if (response == null) {
            tryToRetry(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }

        // Only the nested data object is passed on; a reply without it counts as a failure and
        // goes through tryToRetry.
        JSONObject data = response.getJSONObject("data");
        if (data == null) {
            tryToRetry(mtopResponse, "RESPONSE_JSON_LACK_DATA_NODE");
            return;
        }
        onResultSuccess(data);
    }

    @Override
    public void onSystemError(int apiId, MtopResponse response, Object reqContext) {
        tryToRetry(response, "SYSTEM_ERROR");
    }

    public void sendRequest(LazMtopRequest request) {
        lazMtopRequest = request;
        LazMtopClient mtopActionClient = new LazMtopClient(request, this);
        mtopActionClient.start();
    }
}
