/*
 * Builds a network request from a LazMtopRequest and runs it synchronously, with results going to
 * the given listener. The constructor copies the API name, version, session flag and JSON body
 * into an MtopRequest. It then adds optional header, timeouts, retries and the useWua option, and
 * picks the callback handler; executeSync sends the request. When the validity check fails,
 * nothing is built and executeSync does nothing. One handler thread is shared by every instance
 * that passes no handler.
 */
package com.zalnotra.android.traffic.landingpage;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

import org.jetbrains.annotations.Nullable;

/**
 * 构建mtop同步请求,回调在传入的handler上执行,未传入时使用共享的LPThread
 */
public final class MtopRequestExecutor {
    private MtopBusiness mtopBusiness;
    private LazAbsRemoteListener listener;
    private static Handler workerHandler;
    private static HandlerThread workerThread;

    public MtopRequestExecutor(LazMtopRequest lazMtopRequest, LazAbsRemoteListener listener, @Nullable Handler callbackHandler) {
        MtopRequest mtopRequest = null;
        if (lazMtopRequest.checkValid()) {
            mtopRequest = new MtopRequest();
            mtopRequest.setApiName(lazMtopRequest.mtopApiName);
            mtopRequest.setVersion(lazMtopRequest.mtopApiVersion);
            mtopRequest.setNeedEcode(lazMtopRequest.sessionSensitive);
            JSONObject requestParams = lazMtopRequest.requestParams;
            if (requestParams != null) {
                mtopRequest.setData(JSON.toJSONString(requestParams));
            }
        }
        this.listener = listener;
        // An invalid request leaves mtopBusiness null, which executeSync checks; the listener is
        // still stored.
        if (mtopRequest == null) {
            return;
        }
        mtopBusiness = MtopBusiness.build(com.alibaba.poplayer.utils.MtopProvider.getMtop(), mtopRequest);
        // The isolate tag goes into both a request header and a query parameter. An empty or null
        // tag adds neither.
        if (!TextUtils.isEmpty(lazMtopRequest.isolateTag)) {
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("EagleEye-UserData", lazMtopRequest.isolateTag);
            mtopBusiness.headers(headerMap);
            mtopBusiness.addHttpQueryParameter("tb_eagleeyex_scm_project", lazMtopRequest.isolateTag);
        }
        // Starts the shared thread lazily under the class lock, so concurrent constructors create
        // only one.
        synchronized (MtopRequestExecutor.class) {
            if (workerThread == null) {
                workerThread = new HandlerThread("LPThread");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
            }
        }
        mtopBusiness.handler(callbackHandler == null ? workerHandler : callbackHandler);
        mtopBusiness.reqMethod(lazMtopRequest.httpMethod);
        // Zero or negative values leave the library's own timeout and retry settings untouched.
        if (lazMtopRequest.connectionTimeoutMills > 0) {
            mtopBusiness.setConnectionTimeoutMilliSecond(lazMtopRequest.connectionTimeoutMills);
        }
        if (lazMtopRequest.socketTimeoutMills > 0) {
            mtopBusiness.setSocketTimeoutMilliSecond(lazMtopRequest.socketTimeoutMills);
        }
        if (lazMtopRequest.retryTimes > 0) {
            mtopBusiness.retryTime(lazMtopRequest.retryTimes);
        }
        if (lazMtopRequest.useWua) {
            mtopBusiness.useWua();
        }
        mtopBusiness.registerListener(this.listener);
    }

    public final void executeSync() {
        if(mtopBusiness != null) {
            mtopBusiness.syncRequest();
        }
    }
}
