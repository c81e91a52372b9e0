/*
 * Mutable set of settings for one MTOP call, filled in by a presenter's provideRequestInfo and
 * read field by field by BaseSkuPresenter when it builds and starts the request. By default the
 * method is GET, no timeouts or retries are applied and no parameters are sent.
 */
package com.zalnotra.android.sku.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

public class RequestModel implements Serializable {

    private String apiName;

    private String apiVersion;

    /**
     * Passed to MtopRequest.setNeedEcode.
     */
    private boolean sessionSensitive;

    /**
     * Serialized to JSON and used as the request data only when requestParamsString is empty.
     */
    private JSONObject requestParams;

    /**
     * Sent as the request data exactly as given, and takes precedence over requestParams when
     * non-empty.
     */
    private String requestParamsString;

    /**
     * Registered on the MtopBusiness only if non-null; it receives the success and error
     * callbacks.
     */
    private IRemoteBaseListener listener;

    /**
     * The class the response body is parsed into, passed to MtopBusiness.startRequest.
     */
    private Class<?> responseClazz;

    private MethodEnum method = MethodEnum.GET;

    /**
     * The default of -1, like any value of zero or below, means this timeout is never set on the
     * request.
     */
    private int connectionTimeoutMills = -1;

    private int socketTimeoutMills = -1;

    /**
     * When true, BaseSkuPresenter calls useWua on the MtopBusiness.
     */
    private boolean wua;

    /**
     * Zero, the default, means retryTime is never called.
     */
    private int retryTimes;

    public RequestModel() {
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public int getConnectionTimeoutMills() {
        return connectionTimeoutMills;
    }

    public IRemoteBaseListener getListener() {
        return listener;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public String getRequestParamsString() {
        return requestParamsString;
    }

    public Class<?> getResponseClazz() {
        return responseClazz;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getSocketTimeoutMills() {
        return socketTimeoutMills;
    }

    public boolean isSessionSensitive() {
        return sessionSensitive;
    }

    public boolean isWua() {
        return wua;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setConnectionTimeoutMills(int connectionTimeoutMills) {
        this.connectionTimeoutMills = connectionTimeoutMills;
    }

    public void setListener(IRemoteBaseListener listener) {
        this.listener = listener;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public void setRequestParamsString(String requestParamsString) {
        this.requestParamsString = requestParamsString;
    }

    public void setResponseClazz(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setSessionSensitive(boolean sessionSensitive) {
        this.sessionSensitive = sessionSensitive;
    }

    public void setSocketTimeoutMills(int socketTimeoutMills) {
        this.socketTimeoutMills = socketTimeoutMills;
    }

    public void setWua(boolean wua) {
        this.wua = wua;
    }

}
