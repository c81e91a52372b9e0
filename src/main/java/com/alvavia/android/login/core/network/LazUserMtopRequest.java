/*
 * Holds the settings of one mtop call in public fields that callers set directly: API name and
 * version, optional fastjson parameters, a session flag, the HTTP method, timeouts and a retry
 * count. checkValid decides whether toString prints anything, and toString leaves out the fields
 * that still hold their unset values.
 */
package com.alvavia.android.login.core.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

public class LazUserMtopRequest implements Serializable {
    public String mtopApiName;
    public String mtopApiVersion;
    public JSONObject requestParams;
    public boolean sessionSensitive = false;
    public MethodEnum httpMethod = MethodEnum.GET;
    /**
     * -1 marks an unset timeout; toString prints a timeout only when it is above zero, and the
     * same rule applies to retryTimes.
     */
    public int connectionTimeoutMills = -1;
    public int socketTimeoutMills = -1;
    public int retryTimes = 0;

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An invalid request, meaning a null or empty name or version, yields an empty string
        // instead of a bracketed summary.
        if (this.checkValid()) {
            sb.append("[");
            sb.append("mtopApiName=");
            sb.append(this.mtopApiName);
            sb.append(",");
            sb.append("mtopApiVersion=");
            sb.append(this.mtopApiVersion);
            sb.append(",");
            if (this.requestParams != null) {
                sb.append("requestParams=");
                sb.append(this.requestParams.toJSONString());
                sb.append(",");
            }

            sb.append("sessionSensitive=");
            sb.append(this.sessionSensitive);
            sb.append(",");
            sb.append("httpMethod=");
            sb.append(this.httpMethod.getMethod());
            // Example: name "a.b", version "1.0", no params and default values give
            // "[mtopApiName=a.b,mtopApiVersion=1.0,sessionSensitive=false,httpMethod=" plus the
            // text from getMethod() and "]". A connection timeout of 3000 adds
            // ",connectionTimeoutMills=3000" before the closing bracket.
            if (this.connectionTimeoutMills > 0) {
                sb.append(",");
                sb.append("connectionTimeoutMills=");
                sb.append(this.connectionTimeoutMills);
            }

            if (this.socketTimeoutMills > 0) {
                sb.append(",");
                sb.append("socketTimeoutMills=");
                sb.append(this.socketTimeoutMills);
            }

            if (this.retryTimes > 0) {
                sb.append(",");
                sb.append("retryTimes=");
                sb.append(this.retryTimes);
            }

            sb.append("]");
        }

        return sb.toString();
    }

    public LazUserMtopRequest(String apiName, String apiVersion) {
        this.mtopApiName = apiName;
        this.mtopApiVersion = apiVersion;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fields need at least one character.
     */
    public boolean checkValid() {
        return !TextUtils.isEmpty(this.mtopApiName) && !TextUtils.isEmpty(this.mtopApiVersion);
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }
}
