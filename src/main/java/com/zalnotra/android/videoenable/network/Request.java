/*
 * Fluent builder for one mtop API call. Setters record the name, version, HTTP method, timeouts,
 * retry count, parameters, response class and listener. startRequest turns these into an
 * MtopRequest and an MtopBusiness bound to the mtop instance from SessionRuntime's config,
 * configures it, registers the listener and fires the asynchronous request. The MtopBusiness from
 * the latest start is kept, so cancel and isCanceled act on it.
 */
package com.zalnotra.android.videoenable.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Http request Wrapper
 *
 * Usage:
 *      Request.create(apiName)
 *              .setApiVersion("1.0")
 *              .setMethod(MethodEnum.POST)
 *              .setConnectionTimeoutMills(1000 * 20)
 *              .setRequestParams(params)
 *              .setResponseClass(Result.class)
 *              .setListener(mtopListener)
 *              .startRequest();
 */
public class Request implements Serializable {

    private String apiName;
    private String apiVersion;
    private MethodEnum method = MethodEnum.GET;
    /**
     * A value of -1 means unset, and only values above zero are passed to the SDK, so a timeout of
     * 0 or below leaves the SDK default in place; the same holds for socketTimeoutMills.
     */
    private int connectionTimeoutMills = -1;
    private int socketTimeoutMills = -1;
    /**
     * Defaults to zero, which also skips the retryTime call.
     */
    private int retryTimes;
    private JSONObject requestParams;
    /**
     * When non-empty, this raw JSON string takes precedence over requestParams.
     */
    private String requestParamsString;
    private Class<?> responseClazz;
    private IRemoteBaseListener listener;

    private boolean sessionSensitive;

    /**
     * Null until startRequest builds a call; each successful build replaces it.
     */
    private MtopBusiness mtopBusiness;

    private Request(String apiName, String version) {
        this.apiName = apiName;
        this.apiVersion = version;
    }

    public static Request create(String apiName) {
        return new Request(apiName, "1.0");
    }

    public static Request create(String apiName, String apiVersion) {
        return new Request(apiName, apiVersion);
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Before any request has started, this is a no-op.
        if(mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }
    }

    /**
     * 请求是否被取消
     */
    public boolean isCanceled() {
        // A request that was never started counts as canceled, so this returns true before
        // startRequest, or when startRequest built nothing.
        return mtopBusiness == null ? true : mtopBusiness.isTaskCanceled();
    }

    public Request setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public Request setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public Request setConnectionTimeoutMills(int connectionTimeoutMills) {
        this.connectionTimeoutMills = connectionTimeoutMills;
        return this;
    }

    public Request setListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    public Request setMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public Request setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public Request setRequestParamsString(String jsonParams) {
        this.requestParamsString = jsonParams;
        return this;
    }

    public Request setResponseClass(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
        return this;
    }

    public Request setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public Request setSessionSensitive(boolean sessionSensitive) {
        this.sessionSensitive = sessionSensitive;
        return this;
    }

    public Request setSocketTimeoutMills(int socketTimeoutMills) {
        this.socketTimeoutMills = socketTimeoutMills;
        return this;
    }

    public Request startRequest() {
        // Only this overload insists on a response class; calling startRequest(boolean) directly
        // skips the check.
        if (responseClazz == null) throw new NullPointerException("Can't be null!");

        return startRequest(false);
	}

    /**
     * Async request using mtop sdk
     *
     * @return this request
     */
    public Request startRequest(boolean openWua) {
        MtopRequest request = null;
        // With an empty apiName or apiVersion, no MtopRequest is made, nothing is sent and this is
        // returned as is, leaving any earlier mtopBusiness in place.
        if(!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(apiVersion)){
            request = new MtopRequest();
            request.setApiName(apiName);
            request.setVersion(apiVersion);
            request.setNeedEcode(sessionSensitive);

            // With both setRequestParams and setRequestParamsString("{}") given, "{}" is sent;
            // requestParams is serialized with JSON.toJSONString only when the string is null or
            // empty.
            if(!TextUtils.isEmpty(requestParamsString)) {
                request.setData(requestParamsString);
            }else if(requestParams != null) {
                request.setData(JSON.toJSONString(requestParams));
            }
        }

        if (request != null) {
            mtopBusiness = MtopBusiness.build(SessionRuntime.getInstance().getConfig().getMtopInstance(), request);
            // openWua comes only from the caller, and startRequest() passes false.
            if(openWua) {
                mtopBusiness.useWua();
            }
            mtopBusiness.reqMethod(method);
            if(connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(connectionTimeoutMills);
            }
            if(socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(socketTimeoutMills);
            }
            if(retryTimes > 0) {
                mtopBusiness.retryTime(retryTimes);
            }
            if (listener != null) {
                mtopBusiness.registerListener(listener);
            }
            mtopBusiness.startRequest(responseClazz);
        }

        return this;
    }
}
