/*
 * Describes one mtop call by API name and version and sends it through MtopBusiness. Callers build
 * it with the constructor, optionally set params, timeouts, retries and the encode flag, then call
 * startGetRequest or startPostRequest, which sets the HTTP method and hands off to sendRequest.
 * sendRequest builds the MtopRequest, buildMtopBusiness applies the method and any positive tuning
 * values, and the response is parsed as LazMtopResponseResult and delivered to the listener.
 */
package com.zalnotra.core.network;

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
 * This class serves as a Helper Class for making base mtop Requests.
 * This class handles the mtop's builder setup and finally sending mtop network request.
 */
public class LazMtopRequest implements Serializable {

    /**
     * This and socketTimeoutMills are passed to MtopBusiness only when above zero; the
     * constructor's -1 leaves the library default.
     */
    private int connectionTimeoutMills;

    private int socketTimeoutMills;

    /**
     * Applied only when above zero; the constructor sets 0, so no retry setting is passed by
     * default.
     */
    private int retryTimes;

    private final String mtopApiName;

    private final String mtopApiVersion;

    /**
     * Parameters sent as the request data
     */
    private JSONObject requestParams;

    private boolean sessionSensitive = false;

    /**
     * Set only by startGetRequest or startPostRequest, just before sendRequest reads it in
     * buildMtopBusiness.
     */
    private MethodEnum httpMethod;

    private final Mtop mtop;


    private void sendRequest(IRemoteBaseListener callback) {
        MtopRequest mtopRequest = null;
        // With an empty API name or version no request is built and the method returns without
        // calling the listener.
        if (!TextUtils.isEmpty(mtopApiName) && !TextUtils.isEmpty(mtopApiVersion)) {
            mtopRequest = new MtopRequest();
            mtopRequest.setApiName(mtopApiName);
            mtopRequest.setVersion(mtopApiVersion);
            mtopRequest.setNeedEcode(sessionSensitive);
            if (requestParams != null) {
                // fastjson serialises the params object to a JSON string, which becomes the
                // request data; without params no data is set.
                mtopRequest.setData(JSON.toJSONString(requestParams));
            }
        }
        if (mtopRequest == null) {
            return;
        }

        MtopSetting.d();

        MtopBusiness business = buildMtopBusiness(mtop, mtopRequest);
        // A null listener still sends the request; only the callback is skipped.
        if (callback != null) {
            business.registerListener(callback);
        }
        // The class tells MtopBusiness which type to parse the response into.
        business.startRequest(LazMtopResponseResult.class);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        builder.append("mtopApiName=");
        builder.append(mtopApiName==null?"":mtopApiName);
        builder.append(",");

        builder.append("mtopApiVersion=");
        builder.append(mtopApiVersion==null?"":mtopApiVersion);
        builder.append(",");

        // Optional parts are skipped: null params and timeouts or retries not above zero, so a
        // default request prints only name, version, sessionSensitive and httpMethod.
        if(requestParams != null){
            builder.append("requestParams=");
            builder.append(requestParams.toJSONString());
            builder.append(",");
        }

        builder.append("sessionSensitive=");
        builder.append(sessionSensitive);
        builder.append(",");

        builder.append("httpMethod=");
        builder.append(httpMethod.getMethod());

        if(connectionTimeoutMills > 0){
            builder.append(",");
            builder.append("connectionTimeoutMills=");
            builder.append(connectionTimeoutMills);
        }

        if(socketTimeoutMills > 0){
            builder.append(",");
            builder.append("socketTimeoutMills=");
            builder.append(socketTimeoutMills);
        }

        if(retryTimes > 0){
            builder.append(",");
            builder.append("retryTimes=");
            builder.append(retryTimes);
        }

        builder.append("]");

        return builder.toString();
    }

    public LazMtopRequest(String mtopApiName, String mtopApiVersion, Mtop mtop) {
        this.mtop=mtop;
        this.connectionTimeoutMills = -1;
        this.socketTimeoutMills = -1;
        this.retryTimes = 0;
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    /**
     * Protected so a subclass can change how the MtopBusiness is built; sendRequest calls it once
     * per send.
     */
    protected MtopBusiness buildMtopBusiness(Mtop mtop, MtopRequest mtopRequest) {
        MtopBusiness business;
        business = MtopBusiness.build(mtop,mtopRequest);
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
        return business;
    }

    public int getConnectionTimeoutMills() {
        return connectionTimeoutMills;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getSocketTimeoutMills() {
        return socketTimeoutMills;
    }

    public void setConnectionTimeoutMills(int connectionTimeoutMills) {
        this.connectionTimeoutMills = connectionTimeoutMills;
    }

    public void setNeedEcode(boolean sessionSensitive) {
        this.sessionSensitive = sessionSensitive;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setSocketTimeoutMills(int socketTimeoutMills) {
        this.socketTimeoutMills = socketTimeoutMills;
    }

    // Start Remote Calls

    /**
     * This method shall start the actual GET Request calling.
     *
     * @param remoteBaseListener to get the result of API call.
     */
    public void startGetRequest(IRemoteBaseListener remoteBaseListener) {
        // The method is stored on the object, so a later startPostRequest on the same instance
        // overwrites it.
        httpMethod = MethodEnum.GET;
        sendRequest(remoteBaseListener);
    }

    /**
     * This method shall start the actual POST Request calling.
     *
     * @param remoteBaseListener to get the result of API call.
     */
    public void startPostRequest(IRemoteBaseListener remoteBaseListener) {
        httpMethod = MethodEnum.POST;
        sendRequest(remoteBaseListener);
    }
}
