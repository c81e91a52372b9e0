/*
 * Answers prefetch requests from the prefetch library for PHA pages. The decision method reports
 * every URL as not supported. When a schedule switch enables the URL, b builds a recommendation
 * request carrying the URL, user agent, selected cookie values, optional rate-limit headers and
 * optional location, then sends it through MtopRequest. A result reaches the library's callback as
 * a PrefetchDataResponse with maxAge 5 and a usage limit of one, and errors become code -198.
 * Remote config in the weex_async namespace turns the extra-cookie, location and pre-prefetch
 * behaviour on or off. URL query parameters and comma-separated white lists then select which URLs
 * qualify.
 */
package com.zalnotra.android.rocket.pha.ui;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.api.WVLocation;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.mtop.MtopRequest;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerMarker;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;
import com.taobao.android.tschedule.utils.customization.TSchedulePHACustomize;
import com.taobao.weaver.prefetch.PrefetchDataResponse;
import com.taobao.weaver.prefetch.PrefetchType;
import com.taobao.weaver.prefetch.WMLPrefetchDecision;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "SpellCheckingInspection"})
public final class PrefetchHandler implements com.taobao.weaver.prefetch.c_2 {
  private HashMap<String, Boolean> inFlightKeys = new HashMap<String, Boolean>();


  @Override
  public final WMLPrefetchDecision a(final String manifestUrl, Map<String, Object> map) {
    WMLPrefetchDecision decision = new WMLPrefetchDecision();
    decision.status = PrefetchType.NOT_SUPPORTED;
    return decision;
  }

  @Override
  public final String b(final String url, final Map<String, Object> map, final com.taobao.weaver.prefetch.b_2 callback) {
    long s = System.currentTimeMillis();
    Context context = PhaManager.getInstance().getContext();
    // When the schedule customization does not enable this URL, the callback receives the -198
    // error at once and no request is built.
    boolean isNeedHandler = TSchedulePHACustomize.isPHAPrefetchEnable(url);
    com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();
    if (!isNeedHandler) {
      callback.onError("-198", "request data error");
      return url;
    }
    // With no context in PhaManager nothing is sent and the callback is never invoked. The same
    // URL is still returned, as it is on every path of this method.
    if (context != null) {
      // 获取useAgent
      String userAgent = (String) map.get("userAgent");
      com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();
      // Computed before the request so the success path can clear the matching inFlightKeys entry.
      final String key = CommonUtils.getUrlKey(url);

      IDataCallback iDataCallback = new IDataCallback<String>() {

        private void handleResponse(String jsonData) {
          System.currentTimeMillis();
          PhaManager phaManager = PhaManager.getInstance();
          if (phaManager.getMonitor() != null) {
            phaManager.getMonitor().getClass();
          }
          com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();

          // Fixed cache settings for every response: maxAge 5 and a usage limit of one.
          int maxAge = 5;//默认缓存时间
          int usageLimit = 1; //默认使用一次

          PrefetchDataResponse rsp = new PrefetchDataResponse();
          rsp.jsonData = jsonData;
          rsp.maxAge = maxAge;
          rsp.usageLimit = usageLimit;
          callback.a(rsp);
          // Keys are cleared only for URLs that qualify for pre-prefetch, and only when the key is
          // non-empty.
          if (shouldPreprefetch(url) && !TextUtils.isEmpty(key)) {
            inFlightKeys.remove(key);
          }
        }

        @Override
        public void onError(String errorMsg) {
          com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();
          callback.onError("-198", "request data error");
          if (shouldPreprefetch(url)) {
            String key = CommonUtils.getUrlKey(url);
            if (!TextUtils.isEmpty(key)) {
              inFlightKeys.remove(key);
            }
          }
        }

        @Override
        public void onSuccess(String result) {
          handleResponse(result);
        }
      };
      fetchRecommendData(url, userAgent, iDataCallback);
    }

    return url;
  }

  /**
   * 判断请求是否需要预加载
   * 如果url的query中包含wh_preprefetch的配置，使用query中的配置，否则使用远程配置开关控制H5是否需要预加载
   *
   * @param url
   * @return : true 需要预加载
   *           false 不需要预加载
   */
  @SuppressWarnings("rawtypes")
  private boolean shouldPreprefetch(String url){
    // Example: a URL with wh_preprefetch=true returns true without consulting remote config. With
    // the parameter absent or false, the result is true only when preprefetch_h5_enable is "true".
    // An empty or null URL returns false.
    boolean shouldPreprefetch = false;
    //如果url的query中包含wh_preprefetch的配置，使用query中的配置
    if(!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      shouldPreprefetch = uri.getBooleanQueryParameter("wh_preprefetch", false);
      if (!shouldPreprefetch) {//否则使用远程配置开关
        String isEnablePreprefetch = getWeexConfig("preprefetch_h5_enable", "false");
        shouldPreprefetch = "true".equals(isEnablePreprefetch);
      }
    }
    return shouldPreprefetch;
  }


  /**
   * 构建并发送推荐数据请求；额外Cookie和LBS由远程配置开关及URL白名单控制
   * @param url
   * @param userAgent
   * @param iDataCallback
   */
  @SuppressWarnings({"rawtypes"})
  private static void fetchRecommendData(String url, String userAgent, IDataCallback iDataCallback) {
    JSONObject request = android.taobao.windvane.jsbridge.api.e_2.b("api", "mtop.tmall.kangaroo.core.service.route.PageRecommendService"
        , "v", "1.0");

    JSONObject data = android.taobao.windvane.jsbridge.api.e_2.b("url", url
        , "device", "phone");

    if (!TextUtils.isEmpty(userAgent)) {
      request.put("userAgent", userAgent);
    }

    //获取Cookie
    String cookie = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.getCookie2(url);
    HashMap<String, String> hashMap = null;
    String sm4 = "";
    String hng = "";
    if (!TextUtils.isEmpty(cookie)) {
      // The replacement is literal: each double quote becomes two backslashes followed by the
      // quote, before the cookie is split on semicolons.
      cookie = cookie.replace("\"","\\\\\"");
      String[] parsed = cookie.split(";");

      hashMap =  new HashMap<>();
      // Pairs without "=" are dropped, so "a=" is skipped. With several "=" signs, only the text
      // between the first and second is kept; for example, "a=b=c" stores a as b.
      for (int i = 0; i < parsed.length; i++) {
        String[] item = parsed[i].split("=");
        if (item.length > 1) {
          hashMap.put(item[0].trim(), item[1].trim());
        }
      }
    }

    if (hashMap != null) {
      sm4 = hashMap.get("sm4") != null ? hashMap.get("sm4") : "";
      hng = hashMap.get("hng") != null ? hashMap.get("hng") : "";
    }
    // The sent cookie always starts with sm4 and hng, each empty when absent; for example, no
    // cookie at all gives "sm4=;hng=". All other original cookie values are dropped unless added
    // below.
    cookie = "sm4"+"="+sm4+";"+
        "hng"+"="+hng;

    String[] moreCookie = null;
    // Extra cookie names apply only when this switch is on, both the key list and the white list
    // are non-empty, and the URL contains one of the white-listed substrings.
    boolean cookieExtraEnable = "true".equals(getWeexConfig("cookie_extra_enable", "false")) ;
    if (cookieExtraEnable) {
      String cookieKey = getWeexConfig("cookie_extra_key", "");
      String cookieEnableUrls = getWeexConfig("cookie_extra_white_list", "");
      boolean dowithMoreCookie = false;
      if (!TextUtils.isEmpty(cookieKey) && !TextUtils.isEmpty(cookieEnableUrls)) {
        moreCookie = cookieKey.split(",");
        String[] enableUrls = cookieEnableUrls.split(",");
        for (String u : enableUrls) {
          if (url.contains(u)) {
            dowithMoreCookie = true;
            break;
          }
        }
      }
      if (!dowithMoreCookie) {//仅仅在指定的URL中使用额外添加Cookie的功能
        moreCookie = null;
      }
    }
    //当moreCookie不为null，构建更多Cookie
    if (moreCookie != null && moreCookie.length > 0 && hashMap != null) {
      for (String c : moreCookie) {
        String kv = hashMap.get(c);
        if (!TextUtils.isEmpty(kv)) {
          cookie += ";"+ c + "=" + kv;
        }
      }
    }
    data.put("cookie", cookie);
    request.put("data", data);


    boolean enableCustomHeaders;
    //aserver header
    TabContainerMarker tabContainerConfig = PhaManager.getInstance().getTabContainerMarker();
    // Rate-limit headers are added unless the tab container config sets
    // __add_aserver_traffic_limit_header__ to something other than "true". With no tab container
    // marker they are always added.
    if (tabContainerConfig != null) {
      String value = ((DefaultTabContainerConfig)tabContainerConfig).getConfig("__add_aserver_traffic_limit_header__", "true");
      enableCustomHeaders = "true".equals(value);
    }
    else {
      enableCustomHeaders = true;
    }

    if (enableCustomHeaders) {
      Map<String, String> headers = TSchedulePHACustomize.parseRateLimitHeader(url);
      if(headers != null){
        JSONObject params = null;
        // Only entries whose key and value are both non-empty are copied, and ext_headers is
        // omitted when none remain.
        for(Map.Entry<String, String> entry : headers.entrySet()){
          String key = entry.getKey();
          String value = entry.getValue();
          if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            if(params == null){
              params = new JSONObject();
            }
            params.put(key, value);
          }
        }
        if(params != null){
          request.put("ext_headers", params);
        }
      }
    }

    boolean enableLBS = "true".equals(getWeexConfig("lbs_enable", "false")) ;
    boolean useLbs = false;
    // Location is used when lbs_enable is "true" and either the wh_prelbs query parameter is true
    // or the URL contains an entry of lbs_white_list.
    if (enableLBS) {
      Uri uri = Uri.parse(url);
      useLbs = uri.getBooleanQueryParameter("wh_prelbs", false);
      if (!useLbs) {//LBS白名单URL方式使用LBS
        String enableURLs = getWeexConfig("lbs_white_list", "");
        if (!TextUtils.isEmpty(enableURLs)) {
          String[] lbsURLs = enableURLs.split(",");
          for (String lbsUrl : lbsURLs) {
            if (url.contains(lbsUrl)) {
              useLbs = true;
              break;
            }
          }
        }
      }
    }
    if (useLbs) {
      final Context context = PhaManager.getInstance().getContext();
      // Both outcomes send the request, so a location failure only leaves out the lbs field rather
      // than failing the prefetch.
      IDataCallback<String> lbsCallback = new IDataCallback<String>() {
        @Override
        public void onSuccess(String lbs) {
          if (lbs != null) {
            data.put("lbs", lbs);//构建lbs请求对象
          }
          // result->mtop request
          new MtopRequest().request(request, iDataCallback);
        }

        @Override
        public void onError(String errorMsg) {
          new MtopRequest().request(request, iDataCallback);
        }
      };

      if (context != null) {
        WVLocation location = new WVLocation();
        location.initialize(context, null);

        JSONObject options = new JSONObject();
        options.put("enableHighAcuracy", true);
        options.put("address", true);
        String optionsJSON = options.toJSONString();

        location.getLocation(new LocationCallbackContext(lbsCallback), optionsJSON);
      }
      else {
        // Without a context the location step is skipped and the request is still sent, just
        // without lbs.
        lbsCallback.onError("context is null");
      }
    }
    else {
      // result->mtop request
      new MtopRequest().request(request, iDataCallback);
    }

  }


  // Looks up keyName in the weex_async namespace, passing defaultValue along; every switch in this
  // class is read through here.
  private static String getWeexConfig(String keyName, String defaultValue) {
    RemoteConfigSys remoteConfigSys2 = RemoteConfigSys.getInstance();
    String content2 = remoteConfigSys2.getString("weex_async"
        , keyName ,defaultValue);
    return content2;
  }

}
