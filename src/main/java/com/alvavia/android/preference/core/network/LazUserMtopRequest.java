package com.alvavia.android.preference.core.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * 用户业务请求类
 * */
public class LazUserMtopRequest implements Serializable {

    /**
     *  mtop接口名称
     * */
    public String mtopApiName;

    /**
     * mtop接口版本号
     * */
    public String mtopApiVersion;

    /**
     * 请求参数
     * */
    public JSONObject requestParams;

    /**
     * 是否会话敏感，默认不是
     * */
    public boolean sessionSensitive = false;

    /**
     * HTTP方法，默认GET
     * */
    public MethodEnum httpMethod = MethodEnum.GET;

    /**
     * 连接超时时间(毫秒)
     * */
    public int connectionTimeoutMills = -1;

    /**
     * 读取超时时间(毫秒)
     * */
    public int socketTimeoutMills = -1;

    /**
     * 重试次数
     * */
    public int retryTimes = 0;

    /**
     * 判断请求参数是否合法
     * @return true 合法
     *         false 非法
     * */
    public boolean checkValid() {
        // Both API name and version are required; a null or empty value for either makes the
        // request invalid, and sendRequest then sends nothing.
        if (TextUtils.isEmpty(mtopApiName) || TextUtils.isEmpty(mtopApiVersion)) {
            return false;
        }
        return true;
    }

    /**
     * 构造方法
     * */
    public LazUserMtopRequest(String mtopApiName, String mtopApiVersion) {
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    /**
     * 设置请求参数
     * */
    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public String toString() {
        // An invalid request yields an empty string rather than a partial description.
        StringBuilder buffer = new StringBuilder();
        if (checkValid()) {
            buffer.append("[");
            buffer.append("mtopApiName=").append(mtopApiName).append(",");
            buffer.append("mtopApiVersion=").append(mtopApiVersion).append(",");
            if (requestParams != null) {
                // Request params are printed only when set, so a request without params has no
                // requestParams entry.
                buffer.append("requestParams=").append(requestParams.toJSONString()).append(",");
            }
            buffer.append("sessionSensitive=").append(sessionSensitive).append(",");
            buffer.append("httpMethod=").append(httpMethod.getMethod());
            // Timeouts and retry count are printed only when positive, because -1 and 0 mean "not
            // set" and sendRequest leaves the SDK defaults in place for them.
            if (connectionTimeoutMills > 0) {
                buffer.append(",").append("connectionTimeoutMills=").append(connectionTimeoutMills);
            }
            if (socketTimeoutMills > 0) {
                buffer.append(",").append("socketTimeoutMills=").append(socketTimeoutMills);
            }
            if (retryTimes > 0) {
                buffer.append(",").append("retryTimes=").append(retryTimes);
            }
            buffer.append("]");
        }
        return buffer.toString();
    }
}
