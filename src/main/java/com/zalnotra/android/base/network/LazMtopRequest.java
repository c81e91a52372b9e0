/*
 * Serializable description of one remote API call: name, version, JSON parameters and transport
 * options that MtopCall copies onto the real request. Fields are public and set directly. Only the
 * name and version are checked, and toString gives a compact form for logs.
 */
package com.zalnotra.android.base.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

public class LazMtopRequest implements Serializable {

    public String mtopApiName;
    public String mtopApiVersion;
    public JSONObject requestParams;
    public boolean sessionSensitive = false;
    public MethodEnum httpMethod = MethodEnum.GET;
    /**
     * -1 means unset. MtopCall applies timeouts and retry counts only when they are positive, and
     * toString shows them only then.
     */
    public int connectionTimeoutMills = -1;
    public int socketTimeoutMills = -1;
    public int retryTimes = 0;
    public boolean useWua = false;

    /**
     * When non-empty, MtopCall sends this tag both as a request header and as a query parameter.
     */
    public String isolateTag = null;

    public LazMtopRequest(String mtopApiName, String mtopApiVersion) {
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    /**
     * Both name and version must be non-null and non-empty; otherwise MtopCall builds no request.
     */
    public boolean checkValid() {
        if (TextUtils.isEmpty(mtopApiName) || TextUtils.isEmpty(mtopApiVersion)) {
            return false;
        } else {
            return true;
        }
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // An invalid request prints as an empty string, not as empty brackets.
        if (checkValid()) {
            sb.append("[");

            sb.append("mtopApiName=");
            sb.append(mtopApiName);
            sb.append(",");

            sb.append("mtopApiVersion=");
            sb.append(mtopApiVersion);
            sb.append(",");

            if (requestParams != null) {
                sb.append("requestParams=");
                sb.append(requestParams.toJSONString());
                sb.append(",");
            }

            sb.append("sessionSensitive=");
            sb.append(sessionSensitive);
            sb.append(",");

            sb.append("httpMethod=");
            sb.append(httpMethod.getMethod());

            // Each optional field brings its own leading comma, so no trailing comma is left. For
            // example, a 3000 ms connection timeout ends the text with
            // ",connectionTimeoutMills=3000]".
            if (connectionTimeoutMills > 0) {
                sb.append(",");
                sb.append("connectionTimeoutMills=");
                sb.append(connectionTimeoutMills);
            }

            if (socketTimeoutMills > 0) {
                sb.append(",");
                sb.append("socketTimeoutMills=");
                sb.append(socketTimeoutMills);
            }

            if (retryTimes > 0) {
                sb.append(",");
                sb.append("retryTimes=");
                sb.append(retryTimes);
            }

            if (isolateTag != null) {
                sb.append(",");
                sb.append("isolateTag=");
                sb.append(isolateTag);
            }

            sb.append("]");
        }

        return sb.toString();
    }
}
