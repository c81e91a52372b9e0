/*
 * Describes one MTOP call as a serializable value object whose public fields LazMtopClient reads
 * directly. The API name and version are required. The other fields default to GET, no login, no
 * retries, no wua and no isolate tag, with -1 timeouts meaning unset. checkValid gates both client
 * construction and toString.
 */
package com.zalnotra.android.compat.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;

public class LazMtopRequest implements Serializable {

  public String mtopApiName;
  public String mtopApiVersion;
  public JSONObject requestParams;
  public boolean sessionSensitive = false;  //是否需要登录, 需要登录请传true
  public MethodEnum httpMethod = MethodEnum.GET;
  public int connectionTimeoutMills = -1; //当前请求的连接超时时间，单位毫秒
  public int socketTimeoutMills = -1; //当前请求的socket超时时间，单位毫秒
  /**
   * Only values above zero are applied by LazMtopClient and printed by toString.
   */
  public int retryTimes = 0;
  public boolean useWua = false;
  public String isolateTag = null;

  public LazMtopRequest(String apiName, String apiVersion) {
    this.mtopApiName = apiName;
    this.mtopApiVersion = apiVersion;
  }

  /**
   * Valid only when both name and version are non-empty; params may be null.
   */
  public boolean checkValid() {
    if (TextUtils.isEmpty(mtopApiName) || TextUtils.isEmpty(mtopApiVersion)) {
      return false;
    }
    return true;
  }

  public void setRequestParams(JSONObject requestParams) {
    this.requestParams = requestParams;
  }

  @Override
  public String toString() {
    // An invalid request prints as an empty string. A valid one prints bracketed comma-separated
    // key=value pairs, leaving out null params, non-positive timeouts and retries, a null
    // isolateTag, and useWua in every case. For example, name "a.b" and version "1.0" with
    // defaults print [mtopApiName=a.b,mtopApiVersion=1.0,sessionSensitive=false,httpMethod= and
    // the GET method's string, then ].
    StringBuilder builder = new StringBuilder();
    if (checkValid()) {
      builder.append("[");
      builder.append("mtopApiName=");
      builder.append(this.mtopApiName);
      builder.append(",");
      builder.append("mtopApiVersion=");
      builder.append(mtopApiVersion);
      builder.append(",");
      if (requestParams != null) {
        builder.append("requestParams=");
        builder.append(requestParams.toJSONString());
        builder.append(",");
      }
      builder.append("sessionSensitive=");
      builder.append(this.sessionSensitive);
      builder.append(",");
      builder.append("httpMethod=");
      builder.append(httpMethod.getMethod());

      if (connectionTimeoutMills > 0) {
        builder.append(",");
        builder.append("connectionTimeoutMills=");
        builder.append(connectionTimeoutMills);
      }
      if (socketTimeoutMills > 0) {
        builder.append(",");
        builder.append("socketTimeoutMills=");
        builder.append(socketTimeoutMills);
      }
      if (retryTimes > 0) {
        builder.append(",");
        builder.append("retryTimes=");
        builder.append(retryTimes);
      }

      if (isolateTag != null) {
        builder.append(",");
        builder.append("isolateTag=");
        builder.append(isolateTag);
      }
      builder.append("]");
    }

    return builder.toString();
  }
}
