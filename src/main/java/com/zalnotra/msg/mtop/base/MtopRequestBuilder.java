/*
 * Collects the settings of one MTOP call through setters. send then copies them onto a new
 * MtopRequest, wraps it in an MtopBusiness and starts it. The Boolean fields use null, and the
 * timeouts -1, to mean the library default is kept, so only values that were set reach the
 * request. Setters take effect only if called before send, and each send builds a new business and
 * overwrites the field.
 */
package com.zalnotra.msg.mtop.base;

import android.text.TextUtils;

import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * manage building mtop request condition
 */
public final class MtopRequestBuilder {
    private MtopBusiness business;
    private IRemoteListener listener;
    private String apiName;
    private String version;
    private String data;
    private MethodEnum method = MethodEnum.GET;
    private Class<?> responseClass;
    /**
     * Boxed so that null can mean unset; send calls setNeedSession only when this is non-null.
     */
    private Boolean needSession = null;   //default: null
    private Boolean needEcode = null;     //default null
    /**
     * send applies a timeout only when it is above zero, so -1 or 0 keeps the library's value.
     */
    private int connectionTimeout = -1;   //default -1
    private int socketTimeout = -1;       //default -1
    private boolean useWua = false;       //default false

    /**
     * Version is fixed at "1.0". A null or empty apiName makes send build nothing and start
     * nothing.
     */
    public MtopRequestBuilder(String apiName) {
        this.apiName = apiName;
        this.version = "1.0";
    }

    /**
     * enable ecode
     */
    public final void enableEcode() {
        this.needEcode = true;
    }

    /**
     * set listener for receive response
     */
    public final void setListener(MsgSimpleRemoteBaseListener listener) {
        this.listener = listener;
    }

    /**
     * set mtop method instead of GET method
     */
    public final void setMethod(MethodEnum method) {
        this.method = method;
    }

    /**
     * set data
     */
    public final void setData(String data) {
        this.data = data;
    }

    /**
     * set response class
     */
    public final void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * set needSession
     */
    public final void setNeedSession(boolean needSession) {
        this.needSession = Boolean.valueOf(needSession);
    }

    /**
     * set useWua
     */
    public final void enableWua() {
        this.useWua = true;
    }

    /**
     * start mtop request
     */
    public final void send() {
        MtopRequest request = null;
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(version)) {
            request = new MtopRequest();
            request.setApiName(apiName);
            request.setVersion(version);
            if (needSession != null) {
                request.setNeedSession(needSession);
            }
            if (needEcode != null) {
                request.setNeedEcode(needEcode);
            }
            // A null or empty payload is left off the request instead of being set.
            if (!TextUtils.isEmpty(data)) {
                request.setData(data);
            }
        }
        if (request != null) {
            business = MtopBusiness.build(MtopProvider.getMtop(), request);
            business.reqMethod(method);
            if (connectionTimeout > 0) {
                business.setConnectionTimeoutMilliSecond(connectionTimeout);
            }
            if (socketTimeout > 0) {
                business.setSocketTimeoutMilliSecond(socketTimeout);
            }
            if (listener != null) {
                business.registerListener(listener);
            }
            if (useWua) {
                business.useWua();
            }
            // responseClass is null unless setResponseClass was called, and it is handed to
            // startRequest unchanged.
            business.startRequest(responseClass);
        }
    }
}
