/*
 * Wraps an MTop network call with tracking around its execution. The first execute in the process
 * sends a one-time UT init status report synchronously. The call then checks the request URL
 * against a remotely configured API list and cancels itself when a listed API matches and the
 * abandon switch is on. Otherwise it reports a request event, delegates to the base call, and on
 * response or cancel reports a matching event before notifying MtopListenerHub and then the
 * caller. Reporting happens only when the NExp update switch, read once per instance, is true.
 */
package com.zalnotra.android.mtop;

import android.content.Context;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.ut.UtHelper;
import com.zalnotra.core.tracker.UserTrackMgr;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.Call;
import mtopsdk.network.domain.NetworkStats;
import mtopsdk.network.domain.ParcelableRequestBodyImpl;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.RequestBody;
import mtopsdk.network.domain.Response;
import callback.PanelSelectCallback;
import network.BaseNetworkCall;

/**
 * Mtop请求打点
 */
public final class MtopNetworkCall extends BaseNetworkCall {

  /**
   * Read once at construction, so a later config change affects only calls created after it.
   */
  private boolean nexpUpdateEnabled;

  public MtopNetworkCall(Request request, Context context) {
    super(request, context);

    nexpUpdateEnabled = isEnableNExpNetworkUpdate();
  }

  /**
   * Only the literal "true", in any case, enables this; the default "false" and any exception both
   * yield false.
   */
  private static boolean isEnableNExpNetworkUpdate() {
    try {
      String configVal = OrangeConfig.getInstance().getConfig("nexp_orange_swtich", "network_info_update", "false");
      a_2.c("LazANetworkCallImpl", "isEnableNExpNetworkUpdate,configVal:" + configVal);
      return "true".equalsIgnoreCase(configVal);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Only exactly "1" turns this on; the default "0" and any exception leave it off.
   */
  private static boolean isAbandonMtopSwitchOn() {
    try {
      String configVal = OrangeConfig.getInstance().getConfig("app_root_config", "mrv_abandon_mtop_switch", "0");
      a_2.c("LazANetworkCallImpl", "shield net interface switch:" + configVal);
      return "1".equals(configVal);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Does nothing unless the switch captured at construction is on.
   */
  private void trackNexpEvent(String eventName, HashMap params) {
    if (nexpUpdateEnabled) {
        NExpManager.getInstance().reportWithTransformer("Nexp_ZALDELIO_PUBLIC", android.taobao.windvane.embed.a_2.a("MTOP_", eventName), params);
    }
  }

  @Override
  public final void execute(PanelSelectCallback callback) {

    // The flag is set before the upload is attempted, so an upload that fails or throws is not
    // retried by later calls in this process.
    synchronized (this) {
      if (!utInfoUploaded) {
        utInfoUploaded = true;
        try {
          String appId = "YOUR_APP_ID";
          String platform = "android";
          long bizId = 1000006L;

          MtopRequest mtopRequest = new MtopRequest();
          mtopRequest.setApiName("mtop.arise.biz.app.performance.test");
          mtopRequest.setVersion("1.0");

          JSONObject requestObject = new JSONObject();
          requestObject.put("appId", appId);
          I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
          requestObject.put("regionId", i18NMgt.getENVCountry().getCode());
          requestObject.put("lang", i18NMgt.getENVLanguage().getTag());
          requestObject.put("platform", platform);
          requestObject.put("bizId", String.valueOf(bizId));

          JSONObject dataObject = new JSONObject();
          dataObject.put("utInitInfo", UtHelper.getInitStatusJson());
          // The data object is nested as a JSON string inside the request object, which is then
          // serialized again as the request data.
          requestObject.put("data", dataObject.toJSONString());

          mtopRequest.setData(JSON.toJSONString(requestObject));

          // Waits for the response inline while still holding the lock, so this first execute is
          // delayed until the report returns.
          MtopResponse mtopResponse = MtopBusiness.build(MtopProvider.getMtop(), mtopRequest).syncRequest();
          if (mtopResponse != null) {
            a_2.n("LazANetworkCallImpl", "uploadUTInfo---response---code:" + mtopResponse.getResponseCode());
            org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
            if (jsonObject != null) {
              a_2.n("LazANetworkCallImpl", "uploadUTInfo---response:" + jsonObject);
            }
          } else {
            a_2.e("LazANetworkCallImpl", "uploadUTInfo---error mtopResponse is null");
          }
          a_2.n("LazANetworkCallImpl", "uploadUTInfo---request2:" + mtopRequest.getData());
        }catch (Exception e) {
          a_2.e("LazANetworkCallImpl", "uploadUTInfo---error2:" + e.getMessage());
        }

      }
    }

    boolean isDropped = false;
    try {
      String url = request().url;
      // The expected shape is {"abandon_mtop_List": [api substrings]}; the default "{}" has no
      // list, so nothing is dropped.
      String listText = OrangeConfig.getInstance().getCustomConfig("zaldelio_abandon_mtop_api", "{}");
      a_2.c("LazANetworkCallImpl", "shield net interface json str:" + listText);
      JSONObject jsonObject = JSON.parseObject(listText);
      if (jsonObject != null) {
        JSONArray listArray = jsonObject.getJSONArray("abandon_mtop_List");
        if (listArray != null && !listArray.isEmpty()) {
          List<String> abandonList = JSON.parseArray(JSON.toJSONString(listArray), String.class);
          if (abandonList != null && !abandonList.isEmpty()) {
            boolean apiContained = false;
            for (String interfaceName : abandonList) {
              // A plain substring match on the full URL; only the first matching entry is tracked,
              // and it is tracked even when the switch is off.
              if (url.contains(interfaceName)) {
                apiContained = true;
                UserTrackMgr.trackAbandonApi(interfaceName);
                break;
              }
            }
            // Both conditions must hold; for example, a match with the switch at "0" is tracked
            // but the request is still sent.
            if (isAbandonMtopSwitchOn() && apiContained) {
              isDropped = true;
            }
          }
        }
      }
    } catch (Exception e) {
      // Any failure while parsing or reading config falls through to sending the request normally.
      isDropped = false;
    }

    if (isDropped) {
      // The caller gets onCancel directly; the base call never runs and MtopListenerHub is not
      // notified.
      callback.onCancel(this);
      return;
    }

    HashMap<String, Object> sendParams = new HashMap<>();
    sendParams.put("api", request().api);
    sendParams.put("url", request().url);
    sendParams.put("method", request().method);

    RequestBody requestBody = request().body;
    if (requestBody != null) {
      String rawText = readBodyText(requestBody);
      if (!TextUtils.isEmpty(rawText)) {
        sendParams.put("params", rawText);
      }
    }
    // Replaces the "api" entry set above with the env value, so in the sent map "api" holds the
    // environment and the api name appears only in the event name.
    sendParams.put("api", request().env + "");
    sendParams.put("fullTraceId", request().fullTraceId + "");
    trackNexpEvent("Request_" + request().api, sendParams);

    // For both outcomes, the wrapper reports first, then notifies the hub, then the original
    // callback.
    super.execute(new PanelSelectCallback() {
      @Override
      public void onResponse(Call call, Response response) {
        if (call != null) {
          Request request = call.request();
          if (request != null) {

          String api = request.api;
          String url = request.url;
          String message = response != null ? response.message : null;
          String host = "";
          String code = "";
          if (response != null && response.stat != null) {
            host = response.stat.host;
            code = response.stat.resultCode + "";
          }
          // With no stat, host and code are both sent as "".
          HashMap<String, String> openParams = k_2.c("api", api, "url", url);
          openParams.put("method", request.method);

          RequestBody requestBody = request().body;
          if (requestBody != null) {
            String rawText = readBodyText(requestBody);
            if (!TextUtils.isEmpty(rawText)) {
              openParams.put("params", rawText);
            }
          }

          openParams.put("code", code + "");
          openParams.put("message", message);
          openParams.put("host", host);

          openParams.put("fullTraceId", request().fullTraceId + "");

          // Only the first value of each header is used; a missing or empty header is sent as "",
          // so both trace keys are always present.
          List<String> temp1 = null;
          if (response != null && response.headers != null) {
            temp1 = response.headers.get("EagleEye-TraceId");
          }
          List<String> temp2 = null;
          if (response != null && response.headers != null) {
            temp2 = response.headers.get("x-eagleeye-id");
          }
          if (temp1 != null && temp1.size() > 0 && !TextUtils.isEmpty(temp1.get(0))) {
            openParams.put("eagleeyeTraceid", temp1.get(0));
          } else {
            openParams.put("eagleeyeTraceid", "");
          }

          if (temp2 != null && temp2.size() > 0 && !TextUtils.isEmpty(temp2.get(0))) {
            openParams.put("serverTraceid", temp2.get(0));
          } else {
            openParams.put("serverTraceid", "");
          }

          trackNexpEvent(com.ali.ha.fulltrace.a_2.a("Response_").append(request.api).toString(), openParams);
          }
        }

        // Reached even when call or its request is null; only the reporting above is skipped.
        MtopListenerHub.getInstance().onResponse(call, response);
        callback.onResponse(call, response);
      }

      @Override
      public void onCancel(Call call) {
        if (call != null) {
          Request request = call.request();
          if (request != null) {

          HashMap<String, Object> flutterParams = new HashMap<>();
          flutterParams.put("api", request.api);
          flutterParams.put("url", request.url);
          flutterParams.put("method", request.method);

          RequestBody requestBody = request().body;
          if (requestBody != null) {
            String rawText = readBodyText(requestBody);
            if (!TextUtils.isEmpty(rawText)) {
              flutterParams.put("params", rawText);
            }
          }

          // As on the request path, "api" is overwritten with the env value.
          flutterParams.put("api", request.env + "");
          flutterParams.put("fullTraceId", request().fullTraceId + "");
          trackNexpEvent(com.ali.ha.fulltrace.a_2.a("Cancel_").append(request.api).toString(), flutterParams);
          }
        }

        MtopListenerHub.getInstance().onCancel(call);
        callback.onCancel(call);
      }
    });
  }

  /**
   * Reads only ParcelableRequestBodyImpl bodies, through reflection on the declared content field
   * and decoded as UTF-8; any other body type, a missing field or an access failure returns null.
   */
  private static String readBodyText(RequestBody body) {
    if (body == null) {
      return null;
    }

    String text = null;
    if (body instanceof ParcelableRequestBodyImpl) {
      ParcelableRequestBodyImpl requestBody = (ParcelableRequestBodyImpl) body;

      byte[] content = null;

      try {
        Field contentField = requestBody.getClass().getDeclaredField("content");
        contentField.setAccessible(true);
        try {
          content = (byte[]) contentField.get(requestBody);
        } catch (IllegalAccessException e) {

        }
      } catch (NoSuchFieldException e) {

      }

      if (content != null) {
        try {
          text = new String(content, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }

        if (text != null) {
          // A body mentioning any of these keys is blanked entirely; for example, a body
          // containing loginName=x returns "", and callers treat that as empty and omit "params".
          if (text.contains("password") || text.contains("loginName") || text.contains("nikeName")){
            text = "";
          }
        }
      }
    }

    return text;
  }


  /**
   * Static, so it is shared by every instance; the first execute in the process sets it.
   */
  private static boolean utInfoUploaded = false;

  /**
   * Uses the same parsing rule as isEnableNExpNetworkUpdate, but for the network_interceptor key.
   */
  public static boolean isNexpInterceptorEnabled() {
    try {
      String configVal = OrangeConfig.getInstance().getConfig("nexp_orange_swtich", "network_interceptor", "false");
      a_2.c("LazANetworkCallImpl", "isEnableNExpInterceptor,configVal:" + configVal);
      return "true".equalsIgnoreCase(configVal);
    } catch (Exception e) {
      return false;
    }
  }
}
