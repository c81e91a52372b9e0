/*
 * Serializable holder for one Mtop request: API name and version set by the constructor, public
 * option fields with defaults, and JSON request parameters. checkValid requires a non-empty name
 * and version. toString builds a bracketed summary only when that check passes and otherwise
 * returns an empty string.
 */
package com.zaldelio.android.silkroad.foundation.implement.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * @desc: 网络请求参数
 */
public class MrvRequest implements Serializable {

    /**
     * @desc: 默认不携带session
     */
    public boolean sessionSensitive = false;

    /**
     * @desc: 默认GET请求
     */
    public MethodEnum httpMethod = MethodEnum.GET;

    /**
     * @desc: 连接超时时长，传-1表示不设置
     */
    public int connectionTimeoutMills = -1;

    /**
     * @desc: socket超时时长，传-1表示不设置
     */
    public int socketTimeoutMills = -1;

    /**
     * @desc: 重试次数，默认不重试
     */
    public int retryTimes = 0;

    /**
     * @desc: 是否向后端提供WUA
     */
    public boolean useWua = false;

    /**
     * @desc: API名称
     */
    public String apiName;

    /**
     * @desc: API版本
     */
    public String apiVersion;

    /**
     * @desc: 隔离标签
     */
    public String isolateTag = null;
    /**
     * @desc: JSON格式的请求参数
     */
    public JSONObject requestParams;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.checkValid()) {
            sb.append("[");
            sb.append("mtopApiName=").append(apiName).append(",").append("mtopApiVersion=").append(apiVersion).append(",");
            if (requestParams != null) {
                // Parameters are serialized with fastjson's toJSONString, so the whole request
                // body appears in the summary.
                sb.append("requestParams=").append(requestParams.toJSONString()).append(",");
            }
            sb.append("sessionSensitive=").append(sessionSensitive).append(",");
            sb.append("httpMethod=").append(httpMethod.getMethod());
            // Timeouts and retries are printed only when positive, so the -1 "not set" value and
            // the default 0 retries are left out; connectionTimeoutMills=3000 adds
            // ",connectionTimeoutMills=3000".
            if (connectionTimeoutMills > 0) {
                sb.append(",").append("connectionTimeoutMills=").append(connectionTimeoutMills);
            }
            if (socketTimeoutMills > 0) {
                sb.append(",").append("socketTimeoutMills=").append(socketTimeoutMills);
            }
            if (retryTimes > 0) {
                sb.append(",").append("retryTimes=").append(retryTimes);
            }
            if (isolateTag != null) {
                sb.append(",").append("isolateTag=").append(isolateTag);
            }
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Name and version are stored as given; validity is checked later by checkValid, not here.
     */
    public MrvRequest(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a request built with new MrvRequest(null,
     * "1.0") is invalid and prints as "".
     */
    public boolean checkValid() {
        return !TextUtils.isEmpty(this.apiName) && !TextUtils.isEmpty(this.apiVersion);
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }
}
