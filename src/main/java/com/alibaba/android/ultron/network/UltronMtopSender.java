/*
 * Turns an UltronMtopRequest into an MTop SDK request and starts it. A plain call is answered
 * through an AbsUltronRemoteListener, and a stream call through an IMtopStreamListener. Both paths
 * share buildMtopRequest, which validates and copies the API fields, and buildMtopBusiness, which
 * applies method, timeouts and retries. The sender adds the ttid and Mtop instance given at
 * construction.
 */
package com.alibaba.android.ultron.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.stream.IMtopStreamListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * Ultron 请求工具类
 *
 */
public final class UltronMtopSender {

    private Mtop mtopInstance;
    private String ttid;

    public UltronMtopSender(String ttid, Mtop mtopInstance) {
        this.ttid = ttid;
        this.mtopInstance = mtopInstance;
    }

    /**
     * When the request lacks a name or version, the builders return null and nothing is sent, so
     * the listener gets no callback at all. A null listener still sends the request, just without
     * result handling.
     */
    public final void send(UltronMtopRequest request, AbsUltronRemoteListener remoteListener) {
        MtopRequest mtopRequest = buildMtopRequest(request);
        MtopBusiness mtopBusiness = buildMtopBusiness(this.mtopInstance, request, mtopRequest);
        if (mtopBusiness != null) {
            mtopBusiness.ttid(this.ttid);

            if (remoteListener != null) {
                mtopBusiness.registerListener(remoteListener);
            }
            mtopBusiness.startRequest();
        }
    }

    public final MtopBusiness sendStream(UltronMtopRequest request, IMtopStreamListener streamListener) {
        MtopRequest mtopRequest = buildMtopRequest(request);
        MtopBusiness mtopBusiness = buildMtopBusiness(this.mtopInstance, request, mtopRequest);
        if (mtopBusiness != null) {
            mtopBusiness.ttid(this.ttid);
            // The fixed stream timeout below is applied after the request's own
            // socketTimeoutMills, whatever that value was.
            mtopBusiness.streamMode(true);

            //流式请求使用更长的超时时间
            mtopBusiness.setSocketTimeoutMilliSecond(15000, 5000);

            //传入空 header，而不是 null
            mtopBusiness.headers(new HashMap<String, String>());

            mtopBusiness.registerListener(streamListener);
            mtopBusiness.startRequest();
            // Returns the MtopBusiness so the caller keeps a handle on the running stream; null
            // means nothing was built or started.
            return mtopBusiness;
        }
        return null;
    }

    /**
     * 将｛@link UltronMtopRequest｝转换为 MTop 请求对象
     */
    public static MtopRequest buildMtopRequest(UltronMtopRequest ultronMtopRequest) {
        // A null request or an empty name or version gives null, which both send paths treat as
        // nothing to send.
        if (ultronMtopRequest == null || TextUtils.isEmpty(ultronMtopRequest.mtopApiName)
                || TextUtils.isEmpty(ultronMtopRequest.mtopApiVersion)) {
            return null;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(ultronMtopRequest.mtopApiName);
        mtopRequest.setVersion(ultronMtopRequest.mtopApiVersion);
        // sessionSensitive maps directly to the SDK's needEcode flag.
        mtopRequest.setNeedEcode(ultronMtopRequest.sessionSensitive);
        if (ultronMtopRequest.getRequestParams() != null) {
            // Parameters travel as one JSON string in the request data; without parameters, no
            // data is set.
            mtopRequest.setData(JSON.toJSONString(ultronMtopRequest.getRequestParams()));
        }
        return mtopRequest;
    }

    public static MtopBusiness buildMtopBusiness(Mtop mtopInstance, UltronMtopRequest ultronRequest, MtopRequest mtopRequest) {
        if (mtopRequest != null) {
            MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopRequest);
            // useWua is called for every request built here. The method is always copied, while
            // timeouts and retries are applied only when positive, leaving SDK defaults otherwise.
            mtopBusiness.useWua();
            mtopBusiness.reqMethod(ultronRequest.httpMethod);
            if (ultronRequest.connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(ultronRequest.connectionTimeoutMills);
            }
            if (ultronRequest.socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(ultronRequest.socketTimeoutMills);
            }
            if (ultronRequest.retryTimes > 0) {
                mtopBusiness.retryTime(ultronRequest.retryTimes);
            }
            return mtopBusiness;
        }
        return null;
    }
}
