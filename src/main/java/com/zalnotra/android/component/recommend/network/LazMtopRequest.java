/*
 * Describes one mtop call (API name, version, JSON params, method, timeouts and retries) and turns
 * it into an MtopBusiness that it starts and keeps for cancelling. Each startRequest builds the
 * MtopRequest first. When the name or version is empty it does nothing at all and never calls the
 * listener. Otherwise it takes the "INNER" Mtop instance, applies the settings, registers the
 * listener, starts the call and remembers both the business and the listener. A later start
 * replaces them, so cancelRequest and isCanceled act only on the latest started call.
 */
package com.zalnotra.android.component.recommend.network;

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

/**
 * Mtop request holder
 */
public class LazMtopRequest implements Serializable {

    public String mtopApiName;
    public String mtopApiVersion;
    public JSONObject requestParams;

    public boolean sessionSensitive = false;
    public MethodEnum httpMethod = MethodEnum.GET;

    /**
     * Non-positive timeouts and a zero retry count mean not set: only positive values are passed
     * to MtopBusiness and shown in toString.
     */
    public int connectionTimeoutMills = -1;
    public int socketTimeoutMills = -1;
    public int retryTimes = 0;

    /**
     * Assigned only after a call has been started, so it stays null while no start got past the
     * name and version check. HPRemoteBaseListenerImpl reads it through getMtopListener.
     */
    private IRemoteBaseListener mListener;

    /**
     * The business of the latest started call; null before any start.
     */
    private MtopBusiness mtopBusiness;

    @Override
    public String toString() {
        // Optional parts are left out. With no params and default timeouts and retries, only name,
        // version, sessionSensitive and httpMethod appear. A connectionTimeoutMills of 3000 would
        // add ",connectionTimeoutMills=3000" before the closing bracket.
        StringBuilder description = new StringBuilder("[");
        description.append("mtopApiName=").append(mtopApiName == null ? "" : mtopApiName).append(",");
        description.append("mtopApiVersion=").append(mtopApiVersion != null ? mtopApiVersion : "").append(",");
        if (requestParams != null) {
            description.append("requestParams=").append(requestParams.toJSONString()).append(",");
        }
        description.append("sessionSensitive=").append(sessionSensitive).append(",");
        description.append("httpMethod=").append(httpMethod.getMethod());
        if (connectionTimeoutMills > 0) {
            description.append(",").append("connectionTimeoutMills=").append(connectionTimeoutMills);
        }
        if (socketTimeoutMills > 0) {
            description.append(",").append("socketTimeoutMills=").append(socketTimeoutMills);
        }
        if (retryTimes > 0) {
            description.append(",").append("retryTimes=").append(retryTimes);
        }
        description.append("]");
        return description.toString();
    }

    public LazMtopRequest(String mtopApiName, String mtopApiVersion) {
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    /**
     * Returns null when the name or version is empty. sessionSensitive is passed as the need-ecode
     * flag, and the params, when present, are serialised to a JSON string as the request data.
     */
    private MtopRequest buildMtopRequest() {
        MtopRequest request = null;
        if (!TextUtils.isEmpty(mtopApiName) && !TextUtils.isEmpty(mtopApiVersion)) {
            request = new MtopRequest();
            request.setApiName(mtopApiName);
            request.setVersion(mtopApiVersion);
            request.setNeedEcode(sessionSensitive);
            if (requestParams != null) {
                String requestData = JSON.toJSONString(requestParams);
                request.setData(requestData);
            }
        }
        return request;
    }

    /**
     * It is protected, so a subclass can override how the business is configured. A null handler
     * leaves the handler unset.
     */
    protected MtopBusiness buildMtopBusiness(Mtop mtop, MtopRequest request, Handler handler) {
        MtopBusiness business = MtopBusiness.build(mtop, request);
        business.reqMethod(httpMethod);
        if (connectionTimeoutMills > 0) {
            business.setConnectionTimeoutMilliSecond(connectionTimeoutMills);
        }
        if (socketTimeoutMills > 0) {
            business.setSocketTimeoutMilliSecond(socketTimeoutMills);
        }
        if (retryTimes > 0) {
            business.retryTime(retryTimes);
        }
        if(handler != null){
            business.handler(handler);
        }
        return business;
    }

    public void cancelRequest() {
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }
    }

    public IRemoteBaseListener getMtopListener(){
        return mListener;
    }

    /**
     * Also true before any call has been started.
     */
    public boolean isCanceled(){
        return  mtopBusiness == null || mtopBusiness.isTaskCanceled();
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public void startRequest(Context context, IRemoteBaseListener mtopListener) {
        startRequest(context, LazMtopResponseResult.class, mtopListener, null);
    }

    public void startRequest(Context context, IRemoteBaseListener mtopListener, Handler handler) {
        startRequest(context, LazMtopResponseResult.class, mtopListener, handler);
    }

    /**
     * Follows the same flow as the four-argument overload, but always uses LazMtopResponseResult
     * as the output type, sets no handler and calls useWua on the business when appendWua is true.
     */
    public void startRequest(Context context, IRemoteBaseListener mtopListener, boolean appendWua) {
        MtopRequest request = buildMtopRequest();
        if (request != null) {
            MtopSetting.d();
            Mtop mtop = Mtop.instance("INNER", context);
            mtopBusiness = buildMtopBusiness(mtop, request, null);
            if (mtopListener != null) {
                mtopBusiness.registerListener(mtopListener);
            }
            if (appendWua){
                mtopBusiness.useWua();
            }
            mtopBusiness.startRequest(LazMtopResponseResult.class);
            mListener = mtopListener;
        }
    }

    /**
     * clazz is the output class passed to MtopBusiness.startRequest. The listener is remembered
     * only after the call has been started.
     */
    public void startRequest(Context context, final Class<?> clazz, IRemoteBaseListener mtopListener, Handler handler) {
        MtopRequest request = buildMtopRequest();
        if (request != null) {
            MtopSetting.d();
            Mtop mtop = Mtop.instance("INNER", context);
            mtopBusiness = buildMtopBusiness(mtop, request, handler);
            if (mtopListener != null) {
                mtopBusiness.registerListener(mtopListener);
            }
            mtopBusiness.startRequest(clazz);
            mListener = mtopListener;
        }
    }

}
