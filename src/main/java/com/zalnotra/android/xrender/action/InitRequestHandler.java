/*
 * Runs a page's init request. It checks login, sends an exposure track, and builds and sends the
 * network request with parameters resolved through the data parser. On reply it stores the
 * response in global data, checks the business condition and calls the result listener. Outcomes
 * are also reported as a callback track carrying a success flag, error code, message and elapsed
 * time. The canceled flag is shared between cancel and the reply callbacks, so a cancelled request
 * calls neither onFailure nor onSuccess.
 */
package com.zalnotra.android.xrender.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.template.dsl.RequestDsl;
import com.zalnotra.android.xrender.template.dsl.UtTracking;
import com.zalnotra.android.xrender.utils.UtTrackingHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * page-content中的init请求
 */
public final class InitRequestHandler {

    @NonNull
    private final InstanceContext instanceContext;

    @NonNull
    private final RequestDsl requestDsl;

    @NonNull
    private final InitResultListener callback;

    @NonNull
    private final DynamicDataParser dataParser;

    @Nullable
    private LazMtopClient mtopClient;

    /**
     * Zero until sendRequest runs. reportResult adds elapsed time only when this is positive, so
     * failures before sending carry no mtopTime.
     */
    private long mtopStartTime = 0;

    /**
     * Set by cancel and reset by each sendRequest. The reply callbacks read it to suppress
     * listener calls.
     */
    private boolean canceled = false;

    public InitRequestHandler(@NonNull InstanceContext instanceContext,
                              @NonNull RequestDsl requestDsl,
                              @NonNull DynamicDataParser dataParser,
                              @NonNull InitResultListener callback) {
        this.instanceContext = instanceContext;
        this.requestDsl = requestDsl;
        this.callback = callback;
        this.dataParser = dataParser;
    }

    public interface InitResultListener {
        void onFailure();

        void onSuccess();
    }

    // 执行初始化请求
    public final void start() {
        // 判断是否需要登录
        if (requestDsl.needLogin && !LazAccountProvider.getInstance().isLoggedIn()) {
            // The listener hears about the failure before the track is sent. mtopStartTime is
            // still zero, so the extras are just is_success 0 and code notLogin.
            callback.onFailure();
            reportResult(REQUEST_ERROR_NOT_LOGIN, null, false);
            return;
        }

        try {
            UtTrackingHelper.sendRequestExposeTrack(instanceContext, requestDsl.utTracking, dataParser);
            sendRequest();
        } catch (Exception e) {
            // Any exception from the exposure track, or from building and sending the request,
            // ends here and is reported as an unknown exception.
            callback.onFailure();
            reportResult(REQUEST_ERROR_UNKNOWN_EXCEPTION, null, false);
        }
    }

    private void sendRequest() {
        mtopStartTime = System.currentTimeMillis();
        canceled = false;

        // Params come from the JSON params when non-empty, otherwise from the string template.
        // With neither, no params are set. The method below is POST only for the exact text POST;
        // anything else, null included, gives GET.
        LazMtopRequest mtopRequest = new LazMtopRequest(requestDsl.requestAddress, requestDsl.getRequestVersion());

        // 解析请求中的请求参数
        if (requestDsl.requestJSONParams != null && !requestDsl.requestJSONParams.isEmpty()) {
            JSONObject params = dataParser.resolveJsonObject(requestDsl.requestJSONParams);
            mtopRequest.setRequestParams(params);
        } else if (!TextUtils.isEmpty(requestDsl.requestParams)) {
            String jsonString = dataParser.parseTemplate(requestDsl.requestParams);
            // The template is filled in first and must then be valid JSON, or the exception
            // reaches the catch in start.
            JSONObject params = JSON.parseObject(jsonString);
            mtopRequest.setRequestParams(params);
        }

        // 请求的method
        mtopRequest.httpMethod = "POST".equals(requestDsl.requestMethod) ? MethodEnum.POST : MethodEnum.GET;

        LazMtopClient mtopClient = new LazMtopClient(mtopRequest, new AbsXRenderRemoteListener() {

            @Override
            public final void onResultError(MtopResponse response, String errorCode) {
                // Clearing the client before calling back means a cancel made from inside the
                // listener finds no client and sends no second cancel track.
                InitRequestHandler.this.mtopClient = null;
                // 如果已经取消了请求，就不回调了
                if (!canceled) {
                    callback.onFailure();
                }

                reportResult(
                        errorCode,
                        response != null ? response.getRetMsg() : null,
                        false);

            }

            @Override
            public final void onResultSuccess(JSONObject data) {
                InitRequestHandler.this.mtopClient = null;
                // A reply that arrives after cancel drops the data and is tracked as cancel,
                // without calling the listener.
                if (canceled) {
                    reportResult(REQUEST_ERROR_CANCEL, null, false);
                    return;
                }
                // 请求结果写入current-content的数据中，供后面解析
                if (data != null) {
                    // Stored under the request's data id in both global data and the parser, so
                    // the business condition and later rendering can reference it.
                    instanceContext.globalData.put(requestDsl.dataId, data);
                    dataParser.putJson(requestDsl.dataId, data);
                }
                // 如果配置了bizCondition, 则需要业务条件判断，
                if(!TextUtils.isEmpty(requestDsl.bizCondition) && !isBizConditionSuccess(requestDsl.bizCondition)) {
                    // Reached only for a non-empty condition that evaluates to false. An empty
                    // condition counts as success.
                    reportResult(REQUEST_ERROR_BIZ_CONDITION, null, false);
                    callback.onFailure();
                } else {
                    reportResult(null, null, true);
                    callback.onSuccess();
                }
            }

            private boolean isBizConditionSuccess(String bizCondition) {
                return dataParser.evaluateBoolean(bizCondition);
            }

        });

        // 如果有附带查询参数，则设置进去
        mtopClient.addQueryParams(requestDsl.queryParams);
        mtopClient.start();

        this.mtopClient = mtopClient;
    }

    private void reportResult(@Nullable String errorCode, @Nullable String errorMsg, boolean success) {

        HashMap<String, String> extras = new HashMap<>();
        extras.put("is_success", success ? "1" : "0");

        if (!TextUtils.isEmpty(errorCode))
            extras.put("code", errorCode);

        if (!TextUtils.isEmpty(errorMsg))
            extras.put("msg", errorMsg);

        if (mtopStartTime > 0) {
            extras.put("mtopTime", String.valueOf((System.currentTimeMillis() - mtopStartTime)));
        }

        UtTracking callbackTracking = requestDsl.utTrackingFailCallback;
        // Failures use the dedicated fail tracking only when it is present and valid. Every other
        // case, success included, uses the normal callback tracking.
        if (!success && callbackTracking != null && callbackTracking.isValid()) {
            UtTrackingHelper.sendRequestExposeCallbackTrack(
                    instanceContext,
                    callbackTracking,
                    dataParser,
                    extras);
        } else {
            UtTrackingHelper.sendRequestExposeCallbackTrack(
                    instanceContext,
                    requestDsl.utTrackingCallback,
                    dataParser,
                    extras);
        }
    }

    static final String REQUEST_ERROR_UNKNOWN_EXCEPTION = "unknownException";

    static final String REQUEST_ERROR_NOT_LOGIN = "notLogin";

    static final String REQUEST_ERROR_CANCEL = "cancel";

    static final String REQUEST_ERROR_BIZ_CONDITION = "bizConditionError";

    public final void cancel(boolean isCancelClient) {
        canceled = true;
        // Without a client cancel, the flag alone only silences later replies. The cancel track is
        // sent here only when a live client is actually cancelled.
        if (isCancelClient && mtopClient != null) {
            mtopClient.cancel();
            mtopClient = null;
            reportResult(REQUEST_ERROR_CANCEL, null, false);
        }
    }
}
