/*
 * Describes one MTop call before it is sent: API name and version, optional JSON parameters, the
 * session flag, HTTP method, and optional timeouts and retry count. UltronMtopSender turns these
 * into an SDK request. toString prints them for logging.
 */
package com.alibaba.android.ultron.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Ultron MTop 拉单请求
 *
 */
public class UltronMtopRequest {
    public String mtopApiName;
    public String mtopApiVersion;
    public JSONObject requestParams;

    /**
     * 该请求是否会话敏感
     */
    public boolean sessionSensitive = false;
    public MethodEnum httpMethod = MethodEnum.POST;

    /**
     * -1 means not set. Only values above zero are applied by the sender and shown by toString,
     * and the same holds for socketTimeoutMills. retryTimes defaults to 0, meaning the retry count
     * is left alone.
     */
    public int connectionTimeoutMills = -1;
    public int socketTimeoutMills = -1;
    public int retryTimes = 0;

    public UltronMtopRequest(String mtopApiName, String mtopApiVersion) {
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    /**
     * Creates the parameter object on first use, so requestParams stays null until a parameter is
     * added or set. Putting an existing key replaces its earlier value.
     */
    public final void addRequestParam(String paramKey,String paramValue) {
        if (requestParams == null) {
            requestParams = new JSONObject();
        }
        requestParams.put(paramKey,paramValue);
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public final String toString() {
        StringBuilder printStr = new StringBuilder();
        printStr.append("[").append("mtopApiName=");
        printStr.append(mtopApiName == null ? "null" : mtopApiName)
                .append(",");
        printStr.append("mtopApiVersion=");
        printStr.append(mtopApiVersion == null ? "null" : mtopApiVersion)
                .append(",");

        // The parameters segment is left out entirely when requestParams is null, rather than
        // printed as null like the name and version.
        if (requestParams != null) {
            printStr.append("requestParams=")
                    .append(requestParams.toJSONString())
                    .append(",");
        }

        printStr.append("sessionSensitive=")
                .append(sessionSensitive)
                .append(",");

        printStr.append("httpMethod=")
                .append(httpMethod.getMethod());

        if (connectionTimeoutMills > 0) {
            printStr.append(",");
            printStr.append("connectionTimeoutMills=")
                    .append(connectionTimeoutMills);
        }
        if (socketTimeoutMills > 0) {
            printStr.append(",");
            printStr.append("socketTimeoutMills=")
                    .append(socketTimeoutMills);
        }

        if (retryTimes > 0) {
            printStr.append(",");
            printStr.append("retryTimes=")
                    .append(retryTimes);
        }

        printStr.append("]");
        return printStr.toString();
    }
}
