/*
 * Wraps an MtopBusiness built from a LazMtopRequest. The constructor copies the API name, version,
 * login flag and JSON-serialized params, then applies the isolate tag, method, timeouts, retries,
 * wua and listener. If the request is null or fails checkValid, no business exists: every later
 * method does nothing and executeSync returns null. Add query params or headers after
 * construction, then run the call with start, startForResult or executeSync; cancel stops it.
 */
package com.zalnotra.android.compat.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.compat.shortlink.LazMtopResponseResult;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public final class LazMtopClient {

  private MtopBusiness business;
  private LazAbsRemoteListener listener;

  public LazMtopClient(LazMtopRequest mtopRequest, LazAbsRemoteListener inlistener) {
    MtopRequest mtopRemoteRequest = null;

    if (mtopRequest != null && mtopRequest.checkValid()) {
      mtopRemoteRequest = new MtopRequest();

      mtopRemoteRequest.setApiName(mtopRequest.mtopApiName);
      mtopRemoteRequest.setVersion(mtopRequest.mtopApiVersion);
      mtopRemoteRequest.setNeedEcode(mtopRequest.sessionSensitive);
      if (mtopRequest.requestParams != null) {
        mtopRemoteRequest.setData(JSON.toJSONString(mtopRequest.requestParams));
      }
    }

    this.listener = inlistener;

    if (mtopRemoteRequest != null) {
      business = MtopBusiness.build(MtopProvider.getMtop(), mtopRemoteRequest);
      // A non-empty isolateTag is sent twice: as the EagleEye-UserData header and as the
      // tb_eagleeyex_scm_project query parameter.
      if (!TextUtils.isEmpty(mtopRequest.isolateTag)) {
        HashMap requestHeadersMap = new HashMap();
        requestHeadersMap.put("EagleEye-UserData", mtopRequest.isolateTag);
        business.headers(requestHeadersMap);
        business.addHttpQueryParameter("tb_eagleeyex_scm_project", mtopRequest.isolateTag);
      }
      business.reqMethod(mtopRequest.httpMethod);
      // Non-positive timeouts and retries, such as the -1 and 0 defaults, leave the business's own
      // settings untouched.
      if (mtopRequest.connectionTimeoutMills > 0) {
        business.setConnectionTimeoutMilliSecond(mtopRequest.connectionTimeoutMills);
      }

      if (mtopRequest.socketTimeoutMills > 0) {
        business.setSocketTimeoutMilliSecond(mtopRequest.socketTimeoutMills);
      }

      if (mtopRequest.retryTimes > 0) {
        business.retryTime(mtopRequest.retryTimes);
      }

      if (mtopRequest.useWua) {
        business.useWua();
      }

      // With a null listener nothing is registered, but executeSync still returns the response
      // directly.
      if (inlistener != null) {
        business.registerListener(this.listener);
      }
    }
  }

  /**
   * 添加网络请求时 拼接在url后面的参数.
   */
  public final void addQueryParam(String paramName, String paramValue) {
    if (business == null) {
      return;
    }
    // Pairs with an empty name or value are dropped silently, including those passed through
    // addQueryParams.
    if (TextUtils.isEmpty(paramName) || TextUtils.isEmpty(paramValue)) {
      return;
    }

    business.addHttpQueryParameter(paramName, paramValue);
  }

  public final void addQueryParams(Map<String, String> queryParams) {
    if (business == null) {
      return;
    }
    if (queryParams == null || queryParams.isEmpty()) {
      return;
    }

    for (Map.Entry<String, String> entry : queryParams.entrySet()) {
      this.addQueryParam(entry.getKey(), entry.getValue());
    }
  }


  public final void cancel() {
    if (this.business != null) {
      this.business.cancelRequest();
    }
    this.listener = null;
  }

  public final void setHeaders(HashMap headers) {
    if (this.business != null) {
      this.business.headers(headers);
    }
  }

  public final void start() {
    if (this.business != null) {
      this.business.startRequest();
    }
  }

  public final void startForResult() {
    if (this.business != null) {
      // Works like start, but passes LazMtopResponseResult to the business as the output type.
      this.business.startRequest(LazMtopResponseResult.class);
    }
  }

  public final MtopResponse executeSync() {
    if (this.business == null) {
      return null;
    }
    return this.business.syncRequest();
  }
}
