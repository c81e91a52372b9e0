/*
 * Extends OKHttpEventListener to turn one web resource request's inherited timing and response
 * fields into reports. Each instance is tied to one url. The caller sets the retry count,
 * mobile-net flag and cache size, then calls reportLoadResult on completion, onSystemError on
 * failure or onRetrySuccess after a retry. Every report starts from buildBaseMap, and success
 * reports add response fields. Reports go to the app-monitor sink when DP2 sampling is on, to an
 * analytics hit, and to NExpManager for errors or loads slower than the configured threshold.
 */
package com.zalnotra.android.rocket.monitor;

import android.text.TextUtils;

import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.rocket.network.NetworkConfig;
import com.zalnotra.android.rocket.network.OKHttpEventListener;
import com.zalnotra.core.Config;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Collect web request data for UT and NEXP
 */
public class WebResourceMonitor extends OKHttpEventListener {

  private String url;

  private boolean hasUseMobileNet = false;

  private long cacheSize = 0;

  /**
   * Replaced in the constructor by NetworkConfig.getResourceSlowThreshold(), so 5000 is only the
   * value before construction finishes.
   */
  private int slowThreshold = 5000;

  private int retryTimes;

  /**
   * Casts each key and value to String, so a non-String value throws ClassCastException. The event
   * key is set after the loop, so it overrides any event entry in the map.
   */
  private static void reportMonitorParams(String eventName, HashMap monitorParams) {
    ReportParams reportParams = new ReportParams();
    for (Iterator iterator = monitorParams.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry params = (Map.Entry) iterator.next();
      reportParams.set((String) params.getKey(), (String) params.getValue());
    }
    reportParams.set("event", eventName);
    ReportSinks.getAppMonitorReporter().report(reportParams, "laz_web_container", "net_request_monitor");
  }

  private static void sendUtHit(String eventName, HashMap monitorParams) {
    Map<String, String> hit = new UTOriginalCustomHitBuilder("web_network_adapter",
            65202, eventName, null, null, monitorParams)
            .build();
    com.ali.ha.fulltrace.a_2.b(hit);
    if (Config.DEBUG || Config.TEST_ENTRY) {
      monitorParams.toString();
    }
  }

  public final void onSystemError(int errorCode, String desc) {
    String eventName = "SYS_ERROR";
    reportEvent(errorCode, eventName, desc, true);
    com.ali.ha.fulltrace.c_2.B("LazH5ResourceMonitor", "request:" + url + " error: " + eventName + " code:" + errorCode + " msg:" + desc);
  }

  public WebResourceMonitor(String url) {
    this.url = url;
    this.slowThreshold = NetworkConfig.getResourceSlowThreshold();
  }

  /**
   * error is "1" for failures and "2" for RETRY_SUC; reportLoadResult uses "0". DP2 sampling gates
   * only the app-monitor report, while errors always go to the analytics hit and the load_error
   * report. Any Throwable is swallowed.
   */
  private void reportEvent(int errorCode, String eventName, String desc, boolean isError) {
    try {
      HashMap monitorParams = buildBaseMap();
      monitorParams.put("code", String.valueOf(errorCode));
      monitorParams.put("msg", desc);
      monitorParams.put("error", isError ? "1" : "2");
      if (NetworkConfig.isDp2Sampled()) {
        reportMonitorParams(eventName, monitorParams);
      }

      if (isError) {
        sendUtHit(eventName, monitorParams);
        NExpManager.getInstance().reportWithTransformer("Nexp_h5", "load_error", monitorParams);
      }
    } catch (Throwable throwable) {
    }
  }

  private HashMap buildResponseMap() {
    HashMap params = buildBaseMap();
    params.put("responseCode", String.valueOf(statusCode));
    params.put("contentLength", String.valueOf(responseBytes));
    params.put("contentType", contentType);
    params.put("dataFrom", getSource());

    params.put("firstDataTime", String.valueOf(requestDuration));
    params.put("receiveTime", String.valueOf(getResponseReceiveTime()));
    params.put("speed", String.valueOf(getSpeed()));
    params.put("connectType", protocolName);

    if (!TextUtils.isEmpty(referer)) {
      params.put("refer", referer);
    }

    if (!TextUtils.isEmpty(cdnType)) {
      params.put("cdnType", cdnType);
    }

    return params;
  }

  /**
   * A new map is built on each call, so entries added for one report never carry into another;
   * timings are read from the superclass at call time.
   */
  private HashMap buildBaseMap() {
    HashMap params = new HashMap();
    params.put("url", this.url);
    params.put("retryCount", String.valueOf(retryTimes));
    params.put("dnsTime", String.valueOf(getDnsTime()));
    params.put("connectTime", String.valueOf(getConnectTime()));
    params.put("IPPort", getIpPort());
    params.put("totalTime", String.valueOf(getTotalTime()));
    params.put("useMobileNet", hasUseMobileNet ? "1" : "0");
    params.put("cacheSize", String.valueOf(cacheSize));
    return params;
  }


  public final void onRetrySuccess() {
    reportEvent(0, "RETRY_SUC", "", false);
  }

  public final void reportLoadResult() {
    try {
      // Example: with threshold 5000, a total of 5000 enters this block because the check is >=,
      // but only a total above 5000, such as 5001, reaches load_slow. A request that is neither
      // sampled nor slow reports nothing.
      if (NetworkConfig.isDp2Sampled() || this.getTotalTime() >= (long) this.slowThreshold) {
        HashMap responseMap = this.buildResponseMap();
        if (responseMap.size() == 0) {
          return;
        }

        responseMap.put("error", "0");
        if (NetworkConfig.isDp2Sampled()) {
          reportMonitorParams("success", responseMap);
        }

        // UT sampling is checked separately from DP2, so a slow request sampled by neither reaches
        // only load_slow.
        if (NetworkConfig.isUtSampled()) {
          sendUtHit("success", responseMap);
        }

        if (this.getTotalTime() > (long) this.slowThreshold) {
          NExpManager.getInstance().reportWithTransformer("Nexp_h5", "load_slow", responseMap);
        }
      }
    } catch (Throwable throwable) {
    }
  }

  public boolean getHasUseMobileNet() {
    return this.hasUseMobileNet;
  }

  /**
   * Joins the inherited hostIp and port with a colon without checking either value.
   */
  public String getIpPort() {
    return hostIp + ":" + port;
  }

  public void setCacheSize(long cacheSize) {
    this.cacheSize = cacheSize;
  }

  public void setHasUseMobileNet(boolean hasUseMobileNet) {
    this.hasUseMobileNet = hasUseMobileNet;
  }

  public void setRetryTimes(int retryTimes) {
    this.retryTimes = retryTimes;
  }
}
