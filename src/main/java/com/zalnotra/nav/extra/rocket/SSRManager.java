/*
 * Decides whether a page URL carrying a wh_pid should be server-rendered, starts fetching its HTML
 * ahead of the page, and hands that HTML over when the page asks. shouldUseSsr runs a chain of
 * gates. It then stores a loading SSRHtmlData under the pid in a small LRU cache and issues an
 * MTOP request whose listener calls succeed or fail, or prepares PrefetchX instead. requestSsrData
 * later reads that entry: a finished entry is answered at once, while a loading one parks the
 * single callback slot and arms a main-thread timeout. One report object spans an attempt from its
 * start to flushReport, and most steps also emit a tracking event.
 */
package com.zalnotra.nav.extra.rocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.fragment.app.v_2;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.android.prefetchx.PrefetchX;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class SSRManager {

  /**
   * Volatile so the double-checked locking in getInstance does not publish a half-built manager.
   */
  private volatile static SSRManager instance;

  /**
   * Keyed by wh_pid and holding at most five entries, so a sixth pid evicts the least recently
   * used one even if its request is still loading.
   */
  final private LruCache<String, SSRHtmlData> cache = new LruCache<String, SSRHtmlData>(5);

  /**
   * shouldUseSsr returns false for a URL whose wh_pid equals this value, and isSsrUri tags the
   * report with prerender for it.
   */
  private String prerenderPid = "";

  /**
   * While true, shouldUseSsr starts no SSR at all, and isSsrUri tags the report with prehot.
   */
  private boolean prehot = false;

  /**
   * Chooses whether the cold-boot or the normal config key enables SSR for wh_pid pages; it is set
   * through setColdBootFlag.
   */
  private boolean coldBoot = false;

  /**
   * Single waiting caller: a later requestSsrData on a loading entry replaces it, and the timeout,
   * succeed and fail paths each clear it after notifying it.
   */
  private SSRCallback callback;

  /**
   * succeed and fail notify the callback, and the timeout is cancelled, only when their pid
   * matches this one.
   */
  private String callbackPid;

  /**
   * Non-null only between the start of an attempt in shouldUseSsr and the next flushReport, and
   * putReportParam drops values while it is null.
   */
  private ReportParams reportParams;

  /**
   * A regex loaded lazily and kept once it is non-empty, while an empty value is looked up again
   * on every call.
   */
  private String blackList;

  /**
   * Runs on the main looper: a message whose obj is the pid fires when a requestSsrData wait runs
   * out, notes the timeout, flushes the report and tells the waiting caller. The cache entry stays
   * loading, so a late response can still fill it.
   */
  @SuppressLint("HandlerLeak")
  private Handler timeoutHandler = new Handler(Looper.getMainLooper()){
    @Override
    public final void handleMessage(@NonNull Message msg) {
      try {
        markTimeout(SSRManager.this);
        trackEvent(msg.obj instanceof String ? (String) msg.obj : "", "timeout", null, null);
        flushReport();
        if (callback != null) {
          callback.onTimeout();
          callback = null;
        }
      } catch (Exception e) {
        v_2.c(e, a_2.a("handleMessage error:"), "SSRManager");
      }
    }
  };

  /**
   * Returns true when SSR data is already cached or a fetch has just started, and false when a
   * gate rejects the URL. The gates apply in this order: support, a non-empty wh_pid, the enable
   * flag, not the prerendered pid, and not prehot.
   */
  public final boolean shouldUseSsr(final Uri uri, boolean isFromDeepLink) {
    if ((uri == null) || uri.isOpaque()) {
      return false;
    }

    uri.toString();

    boolean supportSsr;
    // uprproxy_enabled=true skips the blacklist and page config, but the later gates still apply.
    boolean toUprproxyServer = uri.getBooleanQueryParameter("uprproxy_enabled", false);
    if (toUprproxyServer) {
      supportSsr = true;
    } else {
      supportSsr = false;
      boolean hasPid = false;
      try {
        hasPid = !TextUtils.isEmpty(uri.getQueryParameter("wh_pid"));
      } catch (Exception e) {
        //ignore
      }
      if (hasPid) {
        if (TextUtils.isEmpty(blackList)) {
          blackList = OrangeConfig.getInstance().getConfig("rocket_config", "ssr_black_list", "");
          if (TextUtils.isEmpty(blackList)) {
            blackList = LazGlobal.application.getSharedPreferences("ssr", Context.MODE_PRIVATE).getString("ssr_black_list", "");
          }
        }
        boolean inBlackList = false;
        if (!TextUtils.isEmpty(blackList)) {
          try {
            String pid = uri.getQueryParameter("wh_pid");
            Pattern pattern = Pattern.compile(blackList);
            // find matches anywhere in the pid, so a pattern "ab" blocks "xaby". A pattern that
            // fails to compile leaves the pid allowed.
            inBlackList = pattern.matcher(pid).find();
          } catch (Throwable t) {

          }
        }
        if (!inBlackList) {
          SharedPreferences sp = LazGlobal.application.getSharedPreferences("ssr", Context.MODE_PRIVATE);
          // Cold boot and normal launches read separate keys, and either the config check or the
          // ssr preferences can switch them on.
          if (!coldBoot) {
            supportSsr = ReviewUtils.isConfigEqual("rocket_config", "all_gcp_page_enable_ssr", "false", "true") ||
                sp.getBoolean("all_gcp_page_enable_ssr", false);
          } else {
            supportSsr = ReviewUtils.isConfigEqual("rocket_config", "cold_boot_gcp_page_enable_ssr", "false", "true") ||
                sp.getBoolean("cold_boot_gcp_page_enable_ssr", false);
          }
        }
      }
    }
    if (!supportSsr) {
      return false;
    }
    boolean hasPid = false;
    try {
      hasPid = !TextUtils.isEmpty(uri.getQueryParameter("wh_pid"));
    } catch (Exception e) {
      //ignore
    }

    if (!hasPid) {
      return false;
    }

    boolean enableSsr;
    // Deep links read only the preference, while other entries try the config check first and fall
    // back to the preference.
    if (isFromDeepLink) {
      enableSsr = LazGlobal.application.getSharedPreferences("ssr", Context.MODE_PRIVATE).getBoolean("enable_ssr_deeplink", false);
    } else {
      enableSsr = ReviewUtils.isConfigEqual("rocket_config", "enable_ssr", "false", "true");
      if (!enableSsr) {
        enableSsr = LazGlobal.application.getSharedPreferences("ssr", Context.MODE_PRIVATE).getBoolean("enable_ssr", false);
      }
    }
    if (!enableSsr) {
      return false;
    }

    String whpid = uri.getQueryParameter("wh_pid");
    if (prerenderPid != null && prerenderPid.equals(whpid)) {
      return false;
    }

    if (prehot) {
      return false;
    }

    // A new report starts only after every gate passes, and any earlier unflushed report is
    // dropped.
    reportParams = new ReportParams();
    putReportParam("start", uri.toString());
    whpid = uri.getQueryParameter("wh_pid");
    trackEvent(whpid, "start", null, null);
    // An expired entry is removed. A successful, unconsumed entry is a hit only with
    // enable_ssr_cache on, and is discarded otherwise. A loading, failed or consumed entry falls
    // through and is replaced by the put below.
    SSRHtmlData htmlData = cache.get(whpid);
    if (htmlData != null) {
      if (htmlData.isExpired()) {
        putReportParam("expired", uri.toString());
        cache.remove(whpid);
        htmlData = null;
      }
    }
    if (htmlData != null && htmlData.status == 1 && htmlData.isUnused()) {
      if (ReviewUtils.isConfigEqual("rocket_config", "enable_ssr_cache", "false", "true")) {
        htmlData.setHitCache(true);
        putReportParam("hit_cache", "1");
        trackEvent(whpid, "hit_cache", null, null);
        flushReport();
        return true;
      } else {
        cache.remove(whpid);
      }
    }

    trackEvent(whpid, "request", null, null);

    // The cache check used the original URL, so only the request sees the rewritten https URL; a
    // failed or null rewrite keeps the original.
    Uri mappedUri = uri;

    // 先校验已缓存的数据，再决定是否进行 映射url
    if (TextUtils.equals(uri.getScheme(), "lazada")) {
      try {
        Uri newWebUri = rewriteToWebUrl(uri);
        if (newWebUri != null) {
          mappedUri = newWebUri;
        }
      } catch (Exception e) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SSRManager", a_2.a("sendMtop map uri error:").append(e.getMessage()).toString());
      }
    }

    // The enable_ssr_mtop preference picks between an MTOP GET and a PrefetchX prepare.
    boolean enableMtop = LazGlobal.application.getSharedPreferences("ssr", Context.MODE_PRIVATE).getBoolean("enable_ssr_mtop", false);
    if (enableMtop) {
      mappedUri = mappedUri.buildUpon().appendQueryParameter("ssr_type", "UPRPROXY_SSR").build();
      MtopRequest request = new MtopRequest();
      request.setApiName("mtop.lazada.kangaroo.core.service.route.lzdpagerecommendservice");
      request.setVersion("1.0");
      Map<String, String> extData = new HashMap<>();
      extData.put("url", mappedUri.toString());
      extData.put("device", "phone");
      extData.put("sequence", "1");
      extData.put("regionId", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
      // Region and currency both come from the environment country, with the currency lowercased.
      extData.put("currency", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCurrency().toLowerCase());
      request.dataParams = extData;
      request.setData(ReflectUtil.converMapToDataStr(extData));

      RemoteBusiness remoteBusiness = RemoteBusiness.build(request);

      remoteBusiness.protocol(ProtocolEnum.HTTPSECURE);
      remoteBusiness.useCache();
      remoteBusiness.useWua();
      remoteBusiness.reqMethod(MethodEnum.GET);
      final SSRHtmlData data = new SSRHtmlData();
      data.key = whpid;
      // The entry is stored before the request starts, so the listener and requestSsrData can find
      // it under the pid.
      cache.put(whpid, data);
      // The captured pid ties this response to its own entry even after later calls start requests
      // for other pids.
      final String requestPid = whpid;
      final long start = System.currentTimeMillis();
      remoteBusiness.registeListener(new IRemoteBaseListener() {
             @Override
             public void onError(int i, MtopResponse mtopResponse, Object o) {
               if (mtopResponse.getBytedata() != null) {
                 String string = new String(mtopResponse.getBytedata());
               }

               // Business errors pass the MTOP return code and message on as errorMsg and extra.
               fail(SSRManager.this, requestPid, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
             }

             @Override
             public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                 Object o) {
               try {
                 if (TextUtils.equals(requestPid, callbackPid)) {
                   cancelTimeout();
                 }

                 JSONObject jsonObject = mtopResponse.getDataJsonObject();

                 // getJSONObject and getString throw when resultValue or traceId is missing, which
                 // lands in the catch as an "exception" failure.
                 JSONObject result = jsonObject.getJSONObject("resultValue");

                 String ssrHtmlData = result.optString("ssrHtml", "");
                 jsonObject.getString("traceId");
                 if (TextUtils.isEmpty(ssrHtmlData)) {
                   fail(SSRManager.this, requestPid, "noData","");
                   return;
                 }
                 // A missing ssrHtmlExpiredTime gives 0, which SSRHtmlData treats as already
                 // expired.
                 long expireTimestamp = result.optLong("ssrHtmlExpiredTime", 0L);
                 succeed(SSRManager.this, ssrHtmlData, expireTimestamp, requestPid, start);
               } catch (Exception e) {
                 fail(SSRManager.this, requestPid, "exception", e.getMessage());
               }
             }

             @Override
             public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
               fail(SSRManager.this, requestPid, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
             }
           })
           .startRequest();
    } else {
      String ssrUrl = mappedUri.buildUpon().appendQueryParameter("ssr_type", "UPRPROXY_SSR").build().toString();
      // Stores a loading entry under the pid, initialises PrefetchX with its default script URL
      // and then calls syncPrepare.
      final SSRHtmlData data = new SSRHtmlData();
      data.key = whpid;
      cache.put(whpid, data);
      final long start = System.currentTimeMillis();

      com.alibaba.android.prefetchx.PrefetchConfig.Builder config = new com.alibaba.android.prefetchx.PrefetchConfig.Builder();
      config.useDefaultScriptUrl();
      PrefetchX.getInstance().init(LazGlobal.application, config.build());
      PrefetchX.getInstance().syncPrepare();
    }
    return true;
  }

  /**
   * A missing entry or unparsable url gives onError. A successful, unexpired entry is marked used
   * and passed to onSuccess. An expired or failed entry gives onError and is evicted. A loading
   * entry parks the listener until succeed, fail or the timeout.
   */
  public final void requestSsrData(final String url, final SSRCallback listener) {
    SSRHtmlData data = null;
    try {
      String key = Uri.parse(url).getQueryParameter("wh_pid");
      data = cache.get(key);
    } catch (Exception e) {
      //ignore
    }
    if (data == null) {
      listener.onError();
    } else {
      if (data.status == 1) {
        if (!data.isExpired()) {
          data.setHasUsed();
          listener.onSuccess(data);
          trackEvent(data.key, "use", null, null);
        } else {
          listener.onError();
          if (cache != null) {
            cache.remove(data.key);
          }
        }
      } else if (data.status == 2) {
        listener.onError();
        if (cache != null) {
          cache.remove(data.key);
        }
      } else {
        // 正在加载，注册监听
        callback = listener;
        callbackPid = data.key;
        String keyStart = data.key;
        // 超时计算
        timeoutHandler.removeCallbacksAndMessages(null);
        Message message = timeoutHandler.obtainMessage(0, keyStart);
        String timeoutStr = OrangeConfig.getInstance().getConfig("rocket_config", "ssr_timeout", "5");
        // The wait is in seconds from config, default "5", so the delay becomes 5 * 1000 = 5000
        // ms.
        int timeout = Integer.parseInt(timeoutStr);
        timeoutHandler.sendMessageDelayed(message, timeout * 1000);
      }
    }
  }

  /**
   * 深链开启 SSR 且带有 wh_pid 时，为 URL 追加 use_ssr=true
   */
  public final String appendSsrParam(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    // Any exception while parsing or checking returns the url unchanged.
    try {
      Uri uri = Uri.parse(url);
      boolean deeplinkWithPid = false;
      if (LazGlobal.application.getSharedPreferences("ssr", Context.MODE_PRIVATE).getBoolean("enable_ssr_deeplink", false)) {
        boolean hasPid;
        try {
          hasPid = !TextUtils.isEmpty(uri.getQueryParameter("wh_pid"));
        } catch (Exception e) {
          hasPid = false;
        }
        deeplinkWithPid = hasPid;
      }
      // shouldUseSsr is not a pure check: when it returns true it has already found a cache hit or
      // started the fetch.
      boolean enable = deeplinkWithPid && SSRManager.getInstance().shouldUseSsr(uri, true);
      if (enable) {
        url = uri.buildUpon()
            .appendQueryParameter("use_ssr", "true")
            .build()
            .toString();
      }
    } catch (Exception e) {
      //ignore
    }
    return url;
  }

  public static SSRManager getInstance() {
    if (instance == null) {
      synchronized (SSRManager.class) {
        if (instance == null) {
          instance = new SSRManager();
        }
      }
    }
    return instance;
  }

  private SSRManager() {
  }

  /**
   * Static with the manager passed in, and it only marks a report that is still open.
   */
  static void markTimeout(SSRManager This) {
    if (This.reportParams != null) {
      This.putReportParam("timeout", "1");
    }
  }

  /**
   * Failure cancels the timeout, marks the entry failed and, if a caller is waiting for this pid,
   * notifies it and evicts the entry so the next attempt asks again.
   */
  static void fail(SSRManager This, String whPid, String errorMsg, String extra) {
    if (TextUtils.equals(whPid, This.callbackPid)) {
      This.timeoutHandler.removeCallbacksAndMessages(null);
    }
    // A waiting caller still hears onError when its entry was already evicted; only an existing
    // entry is marked failed and reported.
    SSRHtmlData data = This.cache.get(whPid);
    if (data == null && This.callback != null && TextUtils.equals(whPid, This.callbackPid)) {
      This.callback.onError();
      This.callback = null;
    }
    if (data != null) {
      data.status = 2;
      data.errorMsg = errorMsg;
      // Without a matching waiting caller the failed entry stays, and requestSsrData evicts it
      // when asked.
      if (This.callback != null && TextUtils.equals(whPid, This.callbackPid)) {
        This.callback.onError();
        This.callback = null;
        if (This.cache != null) {
          This.cache.remove(data.key);
        }
      }
      This.putReportParam("failed", data.errorMsg);
      This.flushReport();
    }
    trackEvent(whPid, "failed", errorMsg, extra);
  }

  static void succeed(SSRManager This, String ssrHtmlData, long expireTimestamp, String whPid, long startTimestamp) {
    // An entry evicted meanwhile is not recreated, so a waiting caller then gets onError.
    SSRHtmlData data1 = This.cache.get(whPid);
    if (data1 != null) {
      data1.setSSRHtml(ssrHtmlData);
      data1.status = 1;
      data1.setExpireTimestamp(expireTimestamp);
    }
    // For example, a request started at 1000 ms and finished at 1800 ms records cost_time "800".
    long costTs = System.currentTimeMillis() - startTimestamp;
    This.putReportParam("cost_time", String.valueOf(costTs));
    if (This.callback != null && TextUtils.equals(whPid, This.callbackPid)) {
      if (data1 == null) {
        This.callback.onError();
        This.callback = null;
      } else {
        // Marked used before delivery, so a later shouldUseSsr will not reuse it as a cache hit.
        data1.setHasUsed();

        This.callback.onSuccess(data1);
        This.callback = null;

        trackEvent(data1.key, "use", null, null);
      }
    }
    if (This.reportParams != null) {
      This.putReportParam("success", "1");
    }
    This.flushReport();
    trackEvent(whPid, "success", "" + costTs, null);
  }

  /**
   * Removes every pending timeout message, whatever pid it was for.
   */
  void cancelTimeout() {
    timeoutHandler.removeCallbacksAndMessages(null);
  }

  /**
   * onSuccess receives a finished entry, onError covers missing, expired or failed data, and
   * onTimeout fires when the configured wait runs out.
   */
  public interface SSRCallback {
    void onSuccess(SSRHtmlData htmlData);
    void onError();
    void onTimeout();
  }

  private static void trackEvent(String whPid, String action, String errMsg, String extra) {
    Map<String, String> kvMap = k_2.b("whPid", whPid);
    // Page WEB_SSR_INFO and event 19999, with the action, error message and extra as its three
    // arguments.
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
        "WEB_SSR_INFO", 19999, action, errMsg, extra, kvMap);
    a_2.b(builder.build());
  }

  private void putReportParam(String key, String value) {
    if (reportParams != null) {
      reportParams.set(key, value);
    }
  }

  /**
   * Sends the report once and clears it, so later values in the same attempt are dropped until
   * shouldUseSsr starts a new report.
   */
  private void flushReport() {
    if (reportParams != null) {
      ReportSinks.getInstance()
          .report(reportParams, "laz_web_container", "uprproxy_ssr");
      reportParams = null;
    }
  }

  public void setColdBootFlag(boolean coldBoot) {
    this.coldBoot = coldBoot;
  }

  /**
   * lazada://{country}/web/{prefix}/{path} -> https://{domain}/{path}
   */
  private static Uri rewriteToWebUrl(Uri uri) {
    String host = uri.getHost();
    if (TextUtils.isEmpty(host)) {
      return null;
    }
    String path = uri.getPath();
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    Uri.Builder uriBuilder = uri.buildUpon();
    // Paths not under /web keep their host and path, and only the scheme and the hybrid parameter
    // change.
    if (path != null && path.startsWith("/web")) {
      // For /web/abc/x/y the split gives ["", "web", "abc", "x", "y"], so abc feeds the domain and
      // x/y becomes the path; a trailing slash adds no empty segment.
      String[] pathSegments = path.split("/");
      if (pathSegments == null) {
        return null;
      }
      int len = pathSegments.length;
      if (len < 3) {
        return null;
      }
      String pid = pathSegments[2];
      if (TextUtils.isEmpty(pid)) {
        return null;
      }
      // The host is read as a country code, and the lowercased prefix plus a suffix asks that
      // country for a domain. An empty result returns null so the caller keeps the original.
      Country country = Country.valueOfCode(host.toLowerCase());
      String url = pid.toLowerCase() + ".lazada";
      String domain = country.getDomain(url);
      if (TextUtils.isEmpty(domain)) {
        return null;
      }
      uriBuilder.authority(domain);
      StringBuffer pathSB = new StringBuffer();
      for (int i = 3; i < len; i++) {
        String segment = pathSegments[i];
        pathSB.append(segment);
        if (i < len - 1) {
          pathSB.append("/");
        }
      }
      uriBuilder.path(pathSB.toString());
    }

    uriBuilder.scheme("https");
    // hybrid=1 is added unless wh_weex is true or a hybrid value is already present.
    if (!uri.getBooleanQueryParameter("wh_weex", false)) {
      if (TextUtils.isEmpty(uri.getQueryParameter("hybrid"))) {
        uriBuilder.appendQueryParameter("hybrid", "1");
      }
    }
    return uriBuilder.build();
  }

  public final void setPrehot(boolean b) {
    this.prehot = b;
  }

  public final void setPrerenderPid(String prerenderPid) {
    this.prerenderPid = prerenderPid;
  }

  /**
   * Reads use_ssr from a page URL and, while a report is open, tags it with prehot or prerender.
   */
  public final boolean isSsrUri(Uri uri) {
    boolean isSsr = uri.getBooleanQueryParameter("use_ssr", false);
    if (isSsr) {
      if (prehot) {
        putReportParam("prehot", "1");
      }
      String whpid = uri.getQueryParameter("wh_pid");
      if (prerenderPid != null && prerenderPid.equals(whpid)) {
        putReportParam("prerender", "1");
      }
    }
    return isSsr;
  }

}
