/*
 * Serializable description of one MTOP call. The API name and version come from the constructor;
 * optional JSON parameters, a response class, flags and limits are set afterwards. The defaults
 * are GET, session required, no ecode, no wua, no retries and timeouts of -1. checkValid requires
 * a non-empty name and version. toString builds a bracketed key=value summary only for a valid
 * request and returns an empty string otherwise.
 */
package com.zalnotra.android.fastinbox.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * 用于定义请求的参数
 */
public class LazMsgboxMtopRequest implements Serializable {
    public String mtopApiName;
    public String mtopApiVersion;
    public JSONObject requestParams;
    public Class<?> responseClazz;
    public boolean needEcode = false;
    public boolean needSession = true;
    public boolean useWua = false;
    public MethodEnum httpMethod = MethodEnum.GET;
    /**
     * -1 marks an unset timeout; toString omits the timeouts and retryTimes unless they are above
     * zero.
     */
    public int connectionTimeoutMills = -1;
    public int socketTimeoutMills = -1;
    public int retryTimes = 0;

    public LazMsgboxMtopRequest(String mtopApiName, String mtopApiVersion) {
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    /**
     * A null or empty name or version makes the request invalid.
     */
    public boolean checkValid() {
        return !(TextUtils.isEmpty(mtopApiName)
                || TextUtils.isEmpty(mtopApiVersion));
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public void setResponseClazz(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
    }

    @Override
    public String toString() {
        StringBuilder results = new StringBuilder();
        // An invalid request yields "" rather than a partial summary.
        if (checkValid()) {
            results.append("[");
            {
                results.append("mtopApiName=");
                results.append(mtopApiName);
                results.append(",");
                results.append("mtopApiVersion=");
                results.append(mtopApiVersion);
                results.append(",");
                if (requestParams != null) {
                    results.append("requestParams=");
                    // The full parameter object is written out as a JSON string.
                    results.append(requestParams.toJSONString());
                    results.append(",");
                }
                if (responseClazz != null) {
                    results.append("responseClazz=");
                    results.append(responseClazz.getSimpleName());
                }

                results.append("needEcode=");
                results.append(needEcode);
                results.append(",");
                results.append("needSession=");
                results.append(needSession);
                results.append(",");
                results.append("useWua=");
                results.append(useWua);
                results.append(",");
                results.append("httpMethod=");
                // httpMethod must not be null here, because getMethod is called on it directly.
                results.append(httpMethod.getMethod());
                if (connectionTimeoutMills > 0) {
                    results.append(",");
                    results.append("connectionTimeoutMills=");
                    results.append(connectionTimeoutMills);
                }
                if (socketTimeoutMills > 0) {
                    results.append(",");
                    results.append("socketTimeoutMills=");
                    results.append(socketTimeoutMills);
                }
                // For example, retryTimes 0 adds nothing, while retryTimes 2 appends
                // ",retryTimes=2" before the closing bracket.
                if (retryTimes > 0) {
                    results.append(",");
                    results.append("retryTimes=");
                    results.append(retryTimes);
                }
            }

            results.append("]");
        }
        return results.toString();
    }
}
