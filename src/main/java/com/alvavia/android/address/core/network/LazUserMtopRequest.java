/*
 * Describes one Mtop API call as public mutable fields that MtopRequestSender reads directly. Name
 * and version are required, while method, timeouts and retries have defaults meaning GET and
 * unset. checkValid gates both sending and the readable toString form.
 */
package com.alvavia.android.address.core.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Mtop Request
 */
public class LazUserMtopRequest implements Serializable {

    public boolean sessionSensitive = false;

    public String mtopApiName;

    public String mtopApiVersion;

    public JSONObject requestParams;

    public MethodEnum httpMethod = MethodEnum.GET;

    /**
     * The values -1 and 0 mean unset, because only values above zero are applied by the sender and
     * shown by toString.
     */
    public int connectionTimeoutMills = -1;
    public int socketTimeoutMills = -1;
    public int retryTimes = 0;

    public LazUserMtopRequest(String mtopApiName, String mtopApiVersion) {
        this.mtopApiName = mtopApiName;
        this.mtopApiVersion = mtopApiVersion;
    }

    /**
     * A request is valid only when both name and version are non-null and non-empty, and no other
     * field is checked.
     */
    public boolean checkValid() {
        boolean isNotValid = TextUtils.isEmpty(mtopApiName)
                || TextUtils.isEmpty(mtopApiVersion);

        return !isNotValid;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // An invalid request prints as an empty string rather than as a partial bracket.
        if (checkValid()) {
            sb.append("[");

            sb.append("mtopApiName=").append(mtopApiName).append(",");
            sb.append("mtopApiVersion=").append(mtopApiVersion).append(",");

            if (requestParams != null) {
                sb.append("requestParams=").append(requestParams.toJSONString()).append(",");
            }


            sb.append("sessionSensitive=").append(sessionSensitive).append(",");
            sb.append("httpMethod=").append(httpMethod.getMethod());

            if (connectionTimeoutMills > 0) {
                sb.append(",").append("connectionTimeoutMills=").append(connectionTimeoutMills);
            }
            if (socketTimeoutMills > 0) {
                sb.append(",").append("socketTimeoutMills=").append(socketTimeoutMills);
            }
            if (retryTimes > 0) {
                sb.append(",").append("retryTimes=").append(retryTimes);
            }

            sb.append("]");
        }

        return sb.toString();
    }
}
