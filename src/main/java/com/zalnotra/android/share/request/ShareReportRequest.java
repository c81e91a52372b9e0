/*
 * Sends one share status report to a remote API without waiting for it. sendRequest builds the
 * parameters from the share request, stores them on this request object, then starts a client
 * whose listener only passes the outcome to a logging call. Nothing is returned to the caller.
 */
package com.zalnotra.android.share.request;

import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.util.k_2;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.share.api.ShareRequest;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 分享打点请求
 *
 */
public class ShareReportRequest extends LazMtopRequest {

  private static final String API_NAME = "mtop.arise.share.info.report";
  private static final String API_VERSION = "1.0";

  public ShareReportRequest() {
    super(API_NAME, API_VERSION);
  }

  /**
   * Returns before building anything when the share ID fails the g_2.o check, so a report goes out
   * only for a share that carries an ID.
   */
  public void sendRequest(final ShareRequest shareRequest, final ShareRequest.SHARE_PLATFORM platform, int status, final String message) {
    String shareId = shareRequest.getShareInfo().getShareId();
    if (g_2.o(shareId)) {
      return;
    }

    JSONObject requestParams = k_2.a("shareId", shareId);
    requestParams.put("status", status);

    // platformId is added only when a platform is given; a null platform gives a report without
    // that key.
    if (platform != null) {
      requestParams.put("platformId", platform.getValue());
    }

    requestParams.put("bizCode", shareRequest.getBizCode());
    // The extra parameters are sent as a JSON string inside the outer parameters, not as a nested
    // object. When the message is skipped, the string is {}.
    JSONObject exttraParams = new JSONObject();
    if (!g_2.o(message)) {
      exttraParams.put("errorMsg", message);
    }

    requestParams.put("extraParams", exttraParams.toJSONString());
    // The parameters must be set before the client is built, because the client is given this
    // request object.
    setRequestParams(requestParams);

    // Both callbacks only pass the SHARE_REPORT tag and a built text to a_2.c. The result is not
    // passed back to the caller.
    new LazMtopClient(this, new LazAbsRemoteListener() {
      @Override
      public void onResultSuccess(JSONObject json) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SHARE_REPORT", a_2.a("report success: ").append(JSON.toJSONString(json)).toString());
      }

      @Override
      public void onResultError(MtopResponse response, String errorMsg) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SHARE_REPORT", a_2.a("report failed: ").append(JSON.toJSONString(response)).append(" message: ").append(errorMsg).toString());
      }
    }).start();
  }
}
