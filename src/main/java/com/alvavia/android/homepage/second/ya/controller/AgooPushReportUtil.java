/*
 * Static helpers for reporting around push messages and a cart page. startReport opens a pending
 * ReportParams, and putTimestamp and putParam fill it. reportPerformance then turns it into cost
 * durations, sends it and clears it, so these calls share one static slot and must run in that
 * order. Crash reports and UT custom hits go out at once; UT hits are gated by a config switch
 * that is read once and cached. The remaining methods stand alone: HTTP method checks, a JSON
 * summary of received message lists, byte-range slicing of a DataProtocol frame, and rewriting a
 * cart page JSON to insert a new title component.
 */
package com.alvavia.android.homepage.second.ya.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shopping.CartPresenter;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zaldelio.android.silkroad.engine.TradeAbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.android.alimedia.log.ThreadSafeLogger;
import com.taobao.powermsg.common.protocol.DataProtocol;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class AgooPushReportUtil {

  /**
   * Both flags are stored inverted and start false, so isDebugEnabled and isTraceEnabled return
   * true until a setter disables them.
   */
  private static boolean debugDisabled = false;

  private static boolean traceDisabled = false;

  /**
   * Created lazily by log or logDebug on first use.
   */
  private static ThreadSafeLogger logger;

  /**
   * The one report being assembled. It is null before startReport and again after
   * reportPerformance; while null, putTimestamp, putParam and reportPerformance do nothing.
   */
  private static ReportParams pendingReport;


  public static String appName = "unknown";

  public static String appVersion  = "unknown";

  public static String deviceId  = "unknown";

  public static String osVersion  = "unknown";

  public static String deviceModel  = "unknown";

  public static String brand  = "unknown";

  public static String networkType  = "unknown";

  public static String ttid  = "unknown";

  public static String userNick  = "unknown";

  public static String channel  = "unknown";

  public static String systemVersion = "unknown";

  public static String sessionId = "";

  public static String pageName = "";

  public static String scene = "unknown";

  public static String bizType = "unknown";

  public static String sourceTag = "unknown";

  public static String reportLevel = "normal";


  public static void setTraceDisabled(boolean traceDisabled) {
    AgooPushReportUtil.traceDisabled = traceDisabled;
  }

  public static void setDebugDisabled(boolean debugDisabled) {
    AgooPushReportUtil.debugDisabled = debugDisabled;
  }

  public static boolean isTraceEnabled() {
    return !traceDisabled;
  }

  public static boolean isDebugEnabled() {
    return !debugDisabled;
  }

  public static void logDebug(Object... args) {
    if (null == logger) {
      logger = new ThreadSafeLogger();
    }
  }

  public static void log(String type, Object... args) {
    if (null == logger) {
      logger = new ThreadSafeLogger();
    }
    logger.log(type, args);
  }

  /**
   * Replaces any unsent pending report, dropping its values.
   */
  public static void startReport() {
    pendingReport = new ReportParams();
  }

  /**
   * Stores the current epoch milliseconds as text, which reportPerformance later parses. A blank
   * key is ignored.
   */
  public static void putTimestamp(String key) {
    if (pendingReport != null && !TextUtils.isEmpty(key)) {
      pendingReport.set(key, String.valueOf(System.currentTimeMillis()));
    }
  }

  /**
   * Blank keys and blank values are dropped, not stored.
   */
  public static void putParam(String key, String value) {
    if (pendingReport != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      pendingReport.set(key, value);
    }
  }

  /**
   * Derives durations from the stored timestamps and sends the report to both the app monitor and
   * UT sinks. It still sends when no create timestamp exists, just without any cost fields.
   */
  public static void reportPerformance() {
    if (pendingReport != null) {
      Map<String, String> params = pendingReport.getMap();
      if (params != null) {
        String create = params.get("create");
        // Every cost is measured from create or from an earlier mark, so without create nothing is
        // derived.
        if (!TextUtils.isEmpty(create)) {
          // These values must be decimal longs, as putTimestamp writes them. A non-numeric value
          // set through putParam makes Long.parseLong throw out of this method before anything is
          // sent.
          long createTime = Long.parseLong(create);
          String request = params.get("request");
          String requestSuccess = params.get("request_success");
          String firstFrame = params.get("first_frame");
          String h5RenderFinish = params.get("h5_render_success");
          String weexRenderSuccess = params.get("weex_render_success");
          String firstScreen = params.get("first_screen");
          // Each cost in the init, request and first-frame chain needs the mark before it. For
          // example, create 1000, request 1200, request_success 1500 and first_frame 1700 give
          // cost_init 200, cost_request 300 and cost_first_frame 200. A missing request_success
          // drops both of the later costs.
          if (!TextUtils.isEmpty(request)) {
            long requestTime = Long.parseLong(request);
            pendingReport.set("cost_init", String.valueOf(requestTime - createTime));
            if (!TextUtils.isEmpty(requestSuccess)) {
              long requestFinishTime = Long.parseLong(requestSuccess);
              pendingReport.set("cost_request", String.valueOf(requestFinishTime - requestTime));
              if (!TextUtils.isEmpty(firstFrame)) {
                long firstFrameTime = Long.parseLong(firstFrame);
                pendingReport.set("cost_first_frame", String.valueOf(firstFrameTime - requestFinishTime));
              }
            }
          }
          // The H5, weex and first-screen costs are measured straight from create, independent of
          // the request chain.
          if (!TextUtils.isEmpty(h5RenderFinish)) {
            long h5RenderFinishTime = Long.parseLong(h5RenderFinish);
            pendingReport.set("cost_h5",
                String.valueOf(h5RenderFinishTime - createTime));
          }
          if (!TextUtils.isEmpty(weexRenderSuccess)) {
            long weexRenderFinish = Long.parseLong(weexRenderSuccess);
            pendingReport.set("cost_weex",
                String.valueOf(weexRenderFinish - createTime));
          }
          if (!TextUtils.isEmpty(firstScreen)) {
            long firstScreenTime = Long.parseLong(firstScreen);
            pendingReport.set("cost_first_screen", String.valueOf(firstScreenTime - createTime));
          }
        }
      }
      ReportSinks.getAppMonitorReporter().report(pendingReport, "lazlive_fans_room", "performance");
      ReportSinks.getUtReporter().report(pendingReport, "lazlive_fans_room", "performance");
      // Clearing here makes a second call a no-op until startReport runs again.
      pendingReport = null;
    }
  }

  /**
   * Sent at once to the app monitor only, independent of pendingReport. A null Throwable gives an
   * empty trace string.
   */
  public static void reportCrash(String moduleName, Throwable t) {
    ReportParams reportParams = new ReportParams();
    reportParams.set("title", moduleName);
    reportParams.set("trace", Log.getStackTraceString(t));
    ReportSinks.getAppMonitorReporter().report(reportParams, "app_agoo_push", "crash");
  }

  /**
   * method must be non-null, since equals is called on it. The match is case-sensitive, so
   * anything other than exact "GET" or "HEAD" counts: "OPTIONS" and "get" both return true.
   */
  public static boolean isNonReadMethod(String method) {
    return !method.equals("GET") && !method.equals("HEAD");
  }

  /**
   * Narrower than isNonReadMethod: only these five exact uppercase names match, so "OPTIONS" is
   * non-read but not a write.
   */
  public static boolean isWriteMethod(String method) {

    return method.equals("POST") || method.equals("PATCH") || method.equals("PUT")
        || method.equals("DELETE") || method.equals("MOVE");
  }

  /**
   * Null until the first reportLogByUT call resolves it, then kept for the life of the process, so
   * later config changes are not picked up.
   */
  private static String reportByUtSwitch;

  /**
   * msgInfo must be non-null. Nothing is sent unless the switch resolves to "1".
   */
  public static void reportLogByUT(MessageLogInfo msgInfo) {
    String scene = msgInfo.getScene();
    Intent intent = msgInfo.getIntent();
    HashMap<String, String> otherMsg = msgInfo.getOtherInfo();
    if (reportByUtSwitch == null) {
      try {
        // The config defaults to "1" when it has no value, and a failed lookup also falls back to
        // "1", so reporting stays on unless the config turns it off.
        reportByUtSwitch = ServiceLocator.getService(ConfigService.class).resolveConfig("laz_msg_config", "agoo_server_report_log_by_ut_switch", "1");
      } catch (Exception e) {
        MrvLogger.reportException("AgooPushReportUtil", "AgooPushReportUtil.reportLogByUT", e);
        reportByUtSwitch = "1";
      }
    }

    if (TextUtils.equals("1", reportByUtSwitch)) {
      try {
        // Each hit is keyed by the message scene, and any extra info map becomes its arguments.
        MrvUtHelper utHelper = MrvUtHelper.createCustomHit("AgooPushReportUtil", scene);
        if (otherMsg != null) {
          utHelper.setArgs(otherMsg);
        }
        String msgId = null;
        if (null != intent) {
          // IntentNULL records 0 or 1, so a missing intent still shows up in the hit.
          utHelper.addArg("IntentNULL", "0");
          msgId = intent.getStringExtra("id");
          if (!TextUtils.isEmpty(msgId)) {
            // The id is URL-encoded as UTF-8. An empty or absent id adds no agooMessageId
            // argument.
            utHelper.addArg("agooMessageId", URLEncoder.encode(msgId, "utf-8"));

          }
        } else {
          utHelper.addArg("IntentNULL", "1");
        }
        utHelper.send2();

        // The local log uses the raw id, which may be null.
        MrvLogger.logInfo("AgooPushReportUtil", "[scene]" + scene + "[agooMessageId]" + msgId + "[otherMsg:]" + otherMsg);
      } catch (Exception e) {
        MrvLogger.reportException("app_agoo_push", "AgooPushReportUtil.reportLogByUT.2", e);
      }
    }
  }

  /**
   * Summarises a JSON array of message objects. For example, [{"i":"a1","p":"com.x"}] yields
   * msgSize 1 and msgItem0 "a1;package:com.x". Null input, an empty array or a parse failure all
   * return null.
   */
  public static String buildMsgInfo(String msgReceived) {
    if (msgReceived == null) {
      return null;
    }

    try {
      String msgInfo = null;
      JSONArray jsonArray = JSON.parseArray(msgReceived);
      if (jsonArray != null && !jsonArray.isEmpty()) {
        int msgSize = jsonArray.size();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgSize", msgSize);
        for (int i = 0; i < msgSize; i++) {
          StringBuffer buffer = new StringBuffer();
          JSONObject msg = jsonArray.getJSONObject(i);
          // A null element or missing fields still produce an msgItem entry, possibly an empty
          // string, so each item index matches its array position.
          if (msg != null) {
            String pkg = msg.getString("p");
            String id = msg.getString("i");
            if (!TextUtils.isEmpty(id)) {
              buffer.append(id);
            }
            if (!TextUtils.isEmpty(pkg)) {
              buffer.append(";package:");
              buffer.append(pkg);
            }
          }
          String content = buffer.toString();
          jsonObject.put("msgItem" + i, content);
        }
        msgInfo = jsonObject.toString();
      }

      return msgInfo;
    } catch (Exception e) {
      MrvLogger.reportException("AgooPushReportUtil", "AgooPushReportUtil.getMsgInfo.1", e);
      return null;
    }
  }

  /**
   * Copies bizLength bytes starting two past the index that computeFrameEnd returns for offset 0.
   * arraycopy throws if protocolData is shorter than that range.
   */
  public static byte[] getBizBytes(DataProtocol protocol) {
    int i = DataProtocol.computeFrameEnd(0, protocol) + 1 + 1;
    int bizLen = protocol.bizLength;
    byte[] dataBytes = new byte[bizLen];
    System.arraycopy(protocol.protocolData, i, dataBytes, 0, bizLen);

    return dataBytes;
  }

  /**
   * Copies bodyLength bytes starting at headerLength plus 9. With headerLength 4, the body begins
   * at index 13.
   */
  public static byte[] getBodyBytes(DataProtocol protocol) {
    int headLen = protocol.headerLength;
    int i = 6 + headLen + 1 + 1 + 1;
    int bodyLen = protocol.bodyLength;
    byte[] dataBytes = new byte[bodyLen];
    System.arraycopy(protocol.protocolData, i, dataBytes, 0, bodyLen);

    return dataBytes;
  }

  /**
   * Adds a component keyed arise_biz_cart_new_title to data, built from root_0, location_2 and
   * manager_M. It then lists the component in hierarchy.component, moves it to index 2 of the
   * root_0 structure and removes location_2 from data. Any exception is logged and swallowed,
   * leaving in place whatever changes were already made.
   */
  public static void injectNewTitle(LazTradeEngine engine, JSONObject utEvent) {
    try {
      // 新建component，组成新Title的field
      JSONObject newTitle = new JSONObject();
      newTitle.put("tag", "arise_biz_cart_new_title");
      newTitle.put("id", "0");
      newTitle.put("type", "biz");
      JSONObject newTitleFields = new JSONObject();
      JSONObject data = utEvent.getJSONObject("data");
      JSONObject root = data.getJSONObject("root_0");
      // Without root_0, nothing is changed.
      if (root == null) {
        return;
      }

      // The fallbacks below apply only when the presenter is a CartPresenter that reports it is
      // loading more.
      boolean isLoadingMore = false;
      if (engine instanceof TradeSilkRoadEngine) {
        TradeSilkRoadEngine srEngine = (TradeSilkRoadEngine) engine;
        TradeAbsSilkRoadPresenter presenter = srEngine.getTradePresenter();
        if (presenter != null && presenter instanceof CartPresenter) {
          CartPresenter cartPresenter = (CartPresenter) presenter;
          isLoadingMore = cartPresenter.isLoadingMore();
        }
      }

      JSONObject location = data.getJSONObject("location_2");
      // While loading more, the incoming page may lack location_2, so the location field of the
      // title component already found by tag is reused. Otherwise a missing value is stored as
      // null.
      if (location == null && isLoadingMore) {
        CartUltronService ultronService = engine.getUltron(CartUltronService.class);
        Component newTitleComponent = ultronService.findComponentByTag(ComponentTag.NEW_TITLE.desc);

        if (newTitleComponent != null && newTitleComponent.getFields() != null) {
          location = newTitleComponent.getFields().getJSONObject("location");
        }
      }

      JSONObject manager = data.getJSONObject("manager_M");
      if (manager == null && isLoadingMore) {
        CartUltronService ultronService = engine.getUltron(CartUltronService.class);
        Component newTitleComponent = ultronService.findComponentByTag(ComponentTag.NEW_TITLE.desc);

        if (newTitleComponent != null && newTitleComponent.getFields() != null) {
          manager = newTitleComponent.getFields().getJSONObject("manager");
        }
      }

      newTitleFields.put("root", root);
      newTitleFields.put("location", location);
      newTitleFields.put("manager", manager);
      newTitle.put("fields", newTitleFields);
      // data is changed before hierarchy is checked, so the early returns below leave the
      // component in data without placing it in the structure.
      data.put("arise_biz_cart_new_title", newTitle);

      // 修改hierarchy ，将新Title添加进component
      JSONObject hierarchy = utEvent.getJSONObject("hierarchy");
      if (hierarchy == null) {
        return;
      }
      JSONArray hierarchyComponent = hierarchy.getJSONArray("component");
      // The contains check keeps the id from being listed twice across repeated calls.
      if (!hierarchyComponent.contains("arise_biz_cart_new_title")) {
        hierarchyComponent.add("arise_biz_cart_new_title");
      }

      // 修改hierarchy ，将新Title添加至root结构
      JSONObject structure = hierarchy.getJSONObject("structure");
      if (structure == null) {
        return;
      }
      JSONArray rootStructure = structure.getJSONArray("root_0");
      if (rootStructure == null) {
        return;
      }
      // Removing first keeps a single entry. The add at index 2 throws if fewer than two entries
      // remain; the catch absorbs this, and location_2 is then not removed.
      rootStructure.remove("arise_biz_cart_new_title");
      rootStructure.add(2, "arise_biz_cart_new_title");

      // 删掉location2组件
      data.remove("location_2");
    } catch (Exception e) {
      AppLogger.e("NativeDataModifier", "modifyNewTitle failed");
    }
  }

}
