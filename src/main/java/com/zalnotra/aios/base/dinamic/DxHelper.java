/*
 * Renders a DX card template into a ChameleonContainer, binds its JSON data and reports each
 * outcome as a tracked event. renderDxContentView first reuses the container's existing root view
 * when its template version equals the requested one, and then only binds data. Otherwise it takes
 * a cached Chameleon for the template key and registers any supplied widgets, expressions and
 * event handlers on its engine. It then requests the template and either binds at once, defers to
 * DxRenderRetryListener while the template is not ready, or fails. bindDxData and
 * notifyRenderFailed both call reportRenderResult before the listener callback.
 */
package com.zalnotra.aios.base.dinamic;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.s_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.z_2;

import java.util.HashMap;

public final class DxHelper {
  public static final int DEFAULT_CODE = 0;
  /**
   * One Chameleon per template key, created on first request; nothing in this class removes
   * entries.
   */
  private static final HashMap chameleonCache = new HashMap();

  // 获取chameleon组件
  @NonNull
  public static Chameleon getChameleon(String templateKey) {
    Chameleon cmlWeex = (Chameleon) chameleonCache.get(templateKey);
    if (cmlWeex == null) {
      cmlWeex = new Chameleon(templateKey);
      chameleonCache.put(templateKey, cmlWeex);
    }
    return cmlWeex;
  }

  /**
   * Stores the instance under the fixed key "search", replacing any earlier one, so
   * getChameleon("search") returns it afterwards; a null argument is ignored.
   */
  public static void cacheSearchChameleon(Chameleon cmlWeex) {
    if (!TextUtils.isEmpty("search") && cmlWeex != null) {
      chameleonCache.put("search", cmlWeex);
    }
  }

  // 添加卡片模本进 DXContainerWidget 中
  public static void renderDxContentView(
      String template,
      ChameleonContainer containerWidget,
      @NonNull JSONObject templateData,
      JSONObject data,
      OnDxRenderListener listener,
      DXLongSparseArray<z_2> widgetFactories,
      DXLongSparseArray<s_2> functionHandlers,
      DXLongSparseArray<com.taobao.android.dinamicx.expression.parser.h> expressionParsers) {
    // Taken before the reuse check and registration, so the reported cost includes them as well as
    // binding.
    final long renderStartTime = SystemClock.elapsedRealtime();
    String templateName = templateData.getString("name");
    String templateVersion = templateData.getString("version");
    // Used only for logging and tracking, e.g. name "card" with version "12" gives "card.12".
    final String fullTemplate = templateName + "." + templateVersion;
    DXRootView dxRootView;
    // 模板版本相同时复用组件，只绑定数据
    if (containerWidget.getDXRootView() instanceof DXRootView) {
      dxRootView = containerWidget.getDXRootView();
      dxRootView.getExpandWidgetNode();
      DXTemplateItem dxTemplateItem = dxRootView.getDxTemplateItem();
      if (dxTemplateItem != null) {
        // An empty or unparseable version leaves newVersion at 0. For example, a stored 12 with a
        // requested "12" goes straight to binding, while "13" takes the full render path.
        long oldVersion = dxTemplateItem.version;
        long newVersion = 0L;
        if (!TextUtils.isEmpty(templateVersion)) {
          try {
            newVersion = Long.parseLong(templateVersion);
          } catch (Exception e) {
            AiosLog.d("ParseUtils", "Error while parsing long " + templateVersion);
          }
        }

        if (oldVersion == newVersion) {
          bindDxData(containerWidget, fullTemplate, data, listener, renderStartTime, CMLTemplateStatus.FULLY_READY);
          return;
        }
      }
    }
    // Reached when there is no reusable root view, no template item on it, or a version change.
    Chameleon chameleon = getChameleon(template);
    // 注册自定义控件
    if (widgetFactories != null && !widgetFactories.g()) {
      DinamicXEngine dxEngine = chameleon.getDXEngine();
      int size = widgetFactories.l();
      for (int i = 0; i < size; i++) {
        dxEngine.y(widgetFactories.h(i), widgetFactories.m(i));
      }
    }
    // 注册自定义表达式
    if (expressionParsers != null && !expressionParsers.g()) {
      DinamicXEngine dxEngine = chameleon.getDXEngine();
      int exSize = expressionParsers.l();
      for (int i = 0; i < exSize; i++) {
        dxEngine.u(expressionParsers.h(i), expressionParsers.m(i));
      }
    }
    // 注册自定义事件
    if (functionHandlers != null && !functionHandlers.g()) {
      DinamicXEngine dxEngine = chameleon.getDXEngine();
      int funcSize = functionHandlers.l();
      for (int i = 0; i < funcSize; i++) {
        dxEngine.v(functionHandlers.h(i), functionHandlers.m(i));
      }
    }
    CMLTemplateLocator locator = new CMLTemplateLocator(template, templateName);
    CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
    CMLTemplateStatus status = null;
    // Reason codes: 2 when chameleon.l(...) returns false, 3 when the container cannot be set up
    // from a ready template, and the status ordinal for other statuses. bindDxData adds 4 for a
    // failed bind and 200 for success.
    int reason = DEFAULT_CODE;
    // 添加容器到主容器中，等待渲染
    if (chameleon.l(requester, true)) {
      status = chameleon.a(requester, true);
      if (AiosLog.DEBUG) AiosLog.d("DxHelper", "renderDxContentView: template = " + fullTemplate + ", status = " + status);
      switch (status) {
        case FULLY_READY:
        case DOWNGRADE_READY:
          if (containerWidget.t(chameleon, requester)) {
            bindDxData(containerWidget, fullTemplate, data, listener, renderStartTime, status);
            return;
          } else {
            reason = 3;
            AiosLog.d("DxHelper", "renderDxContentView create failed template = " + fullTemplate);
          }
          break;
        // Rendering continues later through DxRenderRetryListener with the same data, listener,
        // start time and status; nothing is reported here.
        case NOT_READY:
          containerWidget.q(
              chameleon,
              requester,
              new DxRenderRetryListener(containerWidget, fullTemplate, data, listener, renderStartTime, status),
              true);
          return;
        default:
          reason = status.ordinal();
      }
    } else {
      reason = 2;
      AiosLog.d("DxHelper", "addDxContentView failed: template = " + fullTemplate);
    }
    // Every failure branch ends here; status is still null when the first check failed, which is
    // reported as "unknown".
    notifyRenderFailed(fullTemplate, listener, reason, renderStartTime, status);
  }

  /**
   * Reports first, then notifies; a null listener only skips the callback.
   */
  static void notifyRenderFailed(String template, OnDxRenderListener listener, int reason, long renderStartTime, CMLTemplateStatus status) {
    long renderTime = SystemClock.elapsedRealtime() - renderStartTime;
    reportRenderResult(template, false, reason, renderTime, status);
    if (listener != null) {
      listener.onRenderFailed(reason);
    }
  }

  static void bindDxData(
      ChameleonContainer containerWidget, String template,
      JSONObject data, OnDxRenderListener listener,
      long renderStartTime, CMLTemplateStatus status) {
    // A false bind result is reported with reason 4; success reports 200 together with the elapsed
    // time.
    boolean ret = containerWidget.s(data, false);
    if (AiosLog.DEBUG) AiosLog.d("DxHelper", "bindDxData: bizData = " + data + ", bindResult = " + ret);
    if (ret) {
      long renderTime = SystemClock.elapsedRealtime() - renderStartTime;
      reportRenderResult(template, true, 200, renderTime, status);
      if (listener != null) {
        listener.onRenderSuccess(containerWidget);
      }
    } else {
      AiosLog.d("DxHelper", "bindDxData failed: template = " + template);
      notifyRenderFailed(template, listener, 4, renderStartTime, status);
    }
  }

  /**
   * Sends one custom event per result, with success as "1" or "0", and the template, reason, cost
   * in milliseconds and status name as parameters.
   */
  private static void reportRenderResult(String template, boolean success, int reason, long costTime, CMLTemplateStatus status) {
    HashMap<String, String> params = android.taobao.windvane.jsbridge.k_2.b("template", template);
    params.put("reason", String.valueOf(reason));
    params.put("costTime", String.valueOf(costTime));
    params.put("status", status != null ? status.name() : "unknown");
    AiosTracker.trackCustomEvent("page_aios", "aios_dx_render_result", success ? "1" : "0", "", params);
  }
}
