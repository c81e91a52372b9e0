/*
 * Resolves an app link to a landing page URL through the applink trace MTOP request, run from the
 * lambda passed to MainThreadUtils.runOnNewThread. The listener overrides onSuccess to parse the
 * raw response itself. It funnels parse failures into onResultError and a usable data node into
 * onResultSuccess. Each outcome records a link_cache analytics hit with its elapsed time, calls
 * exactly one of the callback's onResolved or onFailed, and reports start, failure or success to
 * the request tracker.
 */
package com.zalnotra.android.traffic.landingpage.uritransf;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.bindingx.core.g_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.cpx.util.DeviceInfoUtils;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.traffic.TrafficTracker;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.MainThreadUtils;
import com.zalnotra.android.traffic.landingpage.MtopRequestExecutor;
import com.zalnotra.android.traffic.landingpage.OmGatewayDataManager;
import com.zalnotra.android.utils.OmUtils;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Objects;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class UriTransformMtopRequest extends LazMtopRequest {
  private static final Handler h = new Handler(Looper.getMainLooper());
  /**
   * Sends the same device, region, language and optional user fields as the cache request. It also
   * sends the link to resolve, the traffic tag, the UT session id and the advertising id.
   */
  public UriTransformMtopRequest(String requestLink){
    super("mtop.arise.marketing.applink.trace", "1.0");
    JSONObject data = new JSONObject();
    data.put("utdid", UTDevice.getUtdid(LazGlobal.application));
    data.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    data.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
    try {
      data.put("user_id", LazAccountProvider.getInstance().getId());
    } catch (Throwable ignored) {
    }
    data.put("os", "android");
    data.put("phone_brand", Build.BRAND);
    data.put("phone_model", Build.MODEL);
    data.put("requestLink", requestLink);
    data.put("atuid", TrafficTracker.getInstance().getTrafficTag());
    data.put("utSessionId", OmUtils.fetchUtsid("UriTransformMtopRequest"));
    data.put("adid", DeviceInfoUtils.getGaid(LazGlobal.application));
    setRequestParams(data);
    data.toString();

    connectionTimeoutMills = 5000;
    socketTimeoutMills = 6000;
    retryTimes = 3;
    httpMethod = MethodEnum.POST;
  }

  /**
   * suc tells whether a non-blank new link came back, and res tells whether the request itself
   * succeeded. For example, a successful response with a blank landingPage records suc=0 and
   * res=1, while a network error records suc=0 and res=0.
   */
  private static void reportLinkCache(String linkOri, String linkNew, long costTime, boolean success,
                                      String nlpEventId) {
    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("link_cache");
    builder.setProperty("link_ori", linkOri);
    if (linkNew != null && linkNew.trim().length() > 0) {
      builder.setProperty("link_new", linkNew);
      builder.setProperty("suc", "1");
    } else {
      builder.setProperty("suc", "0");
    }
    builder.setProperty("tm", "" + costTime);
    builder.setProperty("res", success ? "1" : "0");
    builder.setProperty("nlp_eventId", nlpEventId);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  /**
   * info must be non-null, because every result path reads info.getLPUID() for the analytics hit.
   */
  public static void startRequest(String nlpEventId, String requestLink, UriTransformer.TransformCallback callback,
                                  LandingPageManager.LandingPageInfo info){
    MainThreadUtils.runOnNewThread(() -> {
      g_2.trackRequestStart(requestLink, "applinkTrace", nlpEventId);
      // t1 is taken before the request is built, so every reported cost time covers building,
      // sending and parsing.
      final long t1 = System.currentTimeMillis();
      new MtopRequestExecutor(new UriTransformMtopRequest(requestLink), new LazAbsRemoteListener(){
        @Override
        public void onResultError(MtopResponse rsp, String retType) {
          // The failure is reported and the callback is told before the retry count is read, so a
          // missing network stat cannot stop onFailed.
          reportLinkCache(requestLink, null, System.currentTimeMillis() - t1, false, info.getLPUID());
          Objects.toString(rsp);
          final long t2 = System.currentTimeMillis();
          callback.onFailed();
          // The count stays 0 when the stat chain is missing, because any exception thrown while
          // reading it is swallowed.
          int retryTime = 0;
          try {
            retryTime = rsp.getMtopStat().getNetworkStats().retryTimes;
          } catch (Exception ignored) {
          }
          // Reads rsp's return message, so rsp must be non-null here. The internal calls from
          // onSuccess always pass a real response.
          g_2.trackRequestFail(retryTime, requestLink, "applinkTrace", nlpEventId, retType, rsp.getRetMsg());
        }

        @Override
        public void onResultSuccess(JSONObject data) {
          // to parse gateway response
          OmGatewayDataManager.getInstance().parseGatewayResponse(data, requestLink);
          String transFormUrl = data.getString("landingPage");
          // A whitespace-only landingPage counts as unresolved. It is still reported with res=1
          // because the request itself succeeded.
          if(transFormUrl != null && transFormUrl.trim().length() > 0){
            reportLinkCache(requestLink, transFormUrl, System.currentTimeMillis() - t1, true, info.getLPUID());
            final long t2 = System.currentTimeMillis();
            data.toString();
            callback.onResolved(transFormUrl);
          } else {
            reportLinkCache(requestLink, null, System.currentTimeMillis() - t1, true, info.getLPUID());
            final long t2 = System.currentTimeMillis();
            data.toString();
            callback.onFailed();
          }
        }

        // parses the raw response itself so the trace can record its cost time
        @Override
        public void onSuccess(int method, MtopResponse rsp, BaseOutDo object, Object e) {
          // The response bytes are decoded as UTF-8 and parsed. Any throw, including one from
          // missing bytes, becomes RESPONSE_JSON_PARSE_EXCEPTION.
          byte[] bytedata = rsp.getBytedata();
          JSONObject data = null;
          try {
            data = JSON.parseObject(new String(bytedata, "utf-8"));
          } catch (Throwable e1) {
            onResultError(rsp, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
          }
          if (data == null) {
            onResultError(rsp, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
          }
          // Only the nested data object is passed on. A response without one fails with
          // RESPONSE_JSON_LACK_DATA_NODE instead of reaching onResultSuccess.
          data = data.getJSONObject("data");
          if (data == null) {
            onResultError(rsp, "RESPONSE_JSON_LACK_DATA_NODE");
            return;
          }
          // The callback runs inside onResultSuccess before the success trace below, so the
          // callback's work is not included in that trace's cost time.
          onResultSuccess(data);

          if (data != null) {
            String transLink = data.getString("landingPage");
            int retryTime = 0;
            try {
              retryTime = rsp.getMtopStat().getNetworkStats().retryTimes;
            } catch (Exception ignored) {
            }
            // An empty or missing landingPage is recorded as an empty string, so the tracker never
            // receives null for the resolved link.
            g_2.trackRequestSuccess(requestLink, TextUtils.isEmpty(transLink)?"":transLink,
                "applinkTrace", retryTime, System.currentTimeMillis() - t1, nlpEventId);
            rsp.getMtopStat().getNetworkStats().toString();
          }
        }
      }, null).executeSync();
    });
  }

}
