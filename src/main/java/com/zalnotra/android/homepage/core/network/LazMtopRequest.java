/*
 * Describes one MTOP call and starts it through the library's MtopBusiness. Public fields hold the
 * API name, version, parameters, method, timeouts and retries, and they are read only when a start
 * method runs. A start method builds an MtopRequest, builds a configured MtopBusiness on the INNER
 * Mtop instance, registers the listener and starts it. The business object and listener from the
 * latest start are kept for cancelRequest, isCanceled and getMtopListener.
 */
package com.zalnotra.android.homepage.core.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class LazMtopRequest implements Serializable {

    public String mtopApiName;
    public String mtopApiVersion;
    public JSONObject requestParams;
    public boolean sessionSensitive = false;
    public MethodEnum httpMethod = MethodEnum.GET;
    /**
     * A timeout of -1 or a retry count of 0 means the setting is not applied, so the library
     * default stays. buildMtopBusiness applies only values above zero.
     */
    public int connectionTimeoutMills = -1;
    public int socketTimeoutMills = -1;
    public int retryTimes = 0;

    /**
     * Replaced on each successful start, so cancelRequest and isCanceled always act on the most
     * recent call.
     */
    private MtopBusiness mtopBusiness;
    private IRemoteBaseListener mListener;

    public LazMtopRequest(String mtopApiName, String mtopApiVersion) {
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public void cancelRequest() {
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }
    }

    public boolean isCanceled() {
        // Reports canceled before any start as well, because no business object exists yet.
        return mtopBusiness == null || mtopBusiness.isTaskCanceled();
    }

    public void startRequest(Context context, IRemoteBaseListener listener) {
        // Uses LazMtopResponseResult as the response type and no handler, so callbacks come on the
        // library's default thread.
        startRequest(context, LazMtopResponseResult.class, listener, null);
    }

    public void startRequest(Context context, IRemoteBaseListener listener, Handler callbackHandler) {
        startRequest(context, LazMtopResponseResult.class, listener, callbackHandler);
    }

    /**
     * Unlike the handler overload, this one never takes a callback handler. It always uses
     * LazMtopResponseResult, and when wuaFlag is true it also calls useWua on the business object.
     */
    public void startRequest(Context context, IRemoteBaseListener listener, boolean wuaFlag) {
        MtopRequest request = buildMtopRequest();
        // An empty name or version makes the start return silently: no listener callback fires,
        // and mtopBusiness and mListener keep their earlier values.
        if (request == null) {
            return;
        }
        MtopSetting.d();

        Mtop inner = Mtop.instance("INNER", context);
        mtopBusiness = buildMtopBusiness(inner, request, null);

        if (listener != null) {
            mtopBusiness.registerListener(listener);
        }

        if (wuaFlag) {
            mtopBusiness.useWua();
        }

        mtopBusiness.startRequest(LazMtopResponseResult.class);
        // Stored after the start call, so a callback that arrives before this line sees the
        // previous listener through getMtopListener.
        mListener = listener;
    }

    public void startRequest(Context context, Class<?> responseClass, IRemoteBaseListener listener, Handler callbackHandler) {
        MtopRequest request = buildMtopRequest();
        if (request == null) {
            return;
        }
        MtopSetting.d();

        Mtop inner = Mtop.instance("INNER", context);
        mtopBusiness = buildMtopBusiness(inner, request, callbackHandler);

        if (listener != null) {
            mtopBusiness.registerListener(listener);
        }

        mtopBusiness.startRequest(responseClass);
        mListener = listener;
    }

    private MtopRequest buildMtopRequest() {
        if (TextUtils.isEmpty(mtopApiName) || TextUtils.isEmpty(mtopApiVersion)) {
            return null;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName(mtopApiName);
        request.setVersion(mtopApiVersion);
        // sessionSensitive is passed to setNeedEcode, so true asks the library to treat the call
        // as needing that handling.
        request.setNeedEcode(sessionSensitive);

        if (requestParams != null) {
            // Parameters are sent as one JSON string. With no parameters the request carries no
            // data at all, not an empty object.
            request.setData(JSON.toJSONString(requestParams));
        }

        return request;
    }

    /**
     * Protected so subclasses can change how the business object is configured; both start paths
     * build it through here.
     */
    protected MtopBusiness buildMtopBusiness(Mtop mtopInstance, MtopRequest request, Handler callbackHandler) {
        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, request);

        mtopBusiness.reqMethod(httpMethod);

        if (connectionTimeoutMills > 0) {
            mtopBusiness.setConnectionTimeoutMilliSecond(connectionTimeoutMills);
        }
        if (socketTimeoutMills > 0) {
            mtopBusiness.setSocketTimeoutMilliSecond(socketTimeoutMills);
        }

        if (retryTimes > 0) {
            mtopBusiness.retryTime(retryTimes);
        }

        if (callbackHandler != null) {
            mtopBusiness.handler(callbackHandler);
        }

        return mtopBusiness;
    }

    public IRemoteBaseListener getMtopListener() {
        return mListener;
    }

    @Override
    public String toString() {
        // Optional parts appear only when set. For example, name a, version 1.0 and params
        // {"k":1}, with timeouts and retries at defaults, give
        // [mtopApiName=a,mtopApiVersion=1.0,requestParams={"k":1},sessionSensitive=false,httpMethod=…],
        // with the method name at the end.
        StringBuilder sb = new StringBuilder("[");

        sb.append("mtopApiName=").append(mtopApiName == null ? "" : mtopApiName).append(",")
                .append("mtopApiVersion=").append(mtopApiVersion == null ? "" : mtopApiVersion).append(",");

        if (requestParams != null) {
            sb.append("requestParams=").append(requestParams.toJSONString()).append(",");
        }

        sb.append("sessionSensitive=").append(sessionSensitive).append(",")
                .append("httpMethod=").append(httpMethod.getMethod());

        if (connectionTimeoutMills > 0) {
            sb.append(",").append("connectionTimeoutMills=").append(connectionTimeoutMills);
        }
        if (socketTimeoutMills > 0) {
            sb.append(",").append("socketTimeoutMills=").append(socketTimeoutMills);
        }

        if (retryTimes > 0) {
            sb.append(",").append("retryTimes=").append(retryTimes);
        }

        sb.append("]");

        return sb.toString();
    }

}
