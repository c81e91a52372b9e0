/*
 * Sends the two order-detail network requests through the inherited query module: the initial
 * detail load and an adjustment call. Both stamp the same ultron version and the app's version
 * name. Both wrap the caller's listener in LazOMUltronRemoteListenerWrapper, so results pass
 * through that wrapper before reaching the caller. Only the load request feeds render statistics.
 */
package com.zalnotra.android.order_manager.orderdetail.ultron;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.order_manager.core.statistics.OMDetailRenderStatistics;
import com.zalnotra.android.order_manager.core.statistics.mtop.LazOMUltronRemoteListenerWrapper;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;

import java.util.Iterator;

import mtopsdk.mtop.domain.MethodEnum;

public final class OrderDetailUltronRequester extends OrderUltronEngine {

  private final OMDetailRenderStatistics renderStatistics;

  public OrderDetailUltronRequester(OMDetailRenderStatistics stats) {
    renderStatistics = stats;
  }

  public final void requestOrderDetailCutover(Bundle params, AbsUltronRemoteListener reqListener) {
    if (renderStatistics != null) {
      // Render statistics are optional; when present, they are moved to state 20 before the
      // request is built.
      renderStatistics.updateRenderStatisticsState(20);
    }
    final UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.om.orderdetail.cutover.arise", "1.0");
    request.addRequestParam("ultronVersion", "3.6");
    request.addRequestParam("appVersion", AppUtils.getAppVersionName(LazGlobal.application));
    if (params != null && !params.isEmpty()) {
      Iterator<String> iter = params.keySet().iterator();
      while (iter.hasNext()) {
        String k = iter.next();
        // Bundle.getString returns null for a missing or non-String value, so such keys are sent
        // as empty strings rather than dropped. A caller key named ultronVersion or appVersion is
        // added after the defaults.
        String v = params.getString(k);
        if (v == null) {
          v = "";
        }
        request.addRequestParam(k, v);
      }
    }
    queryModule.sendRequest(request, new LazOMUltronRemoteListenerWrapper(reqListener, renderStatistics, request.mtopApiName, null, 0, null));
  }

  public final void adjustOrderDetail(Component component, AbsUltronRemoteListener reqListener, String params) {
    final UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.om.adjust.orderdetail.cutover.arise", "1.0");
    request.addRequestParam("ultronVersion", "3.6");
    request.addRequestParam("appVersion", AppUtils.getAppVersionName(LazGlobal.application));
    // Without params nothing is sent, and the listener is never called.
    if (!TextUtils.isEmpty(params)) {
      request.addRequestParam("params", params);
      request.httpMethod = MethodEnum.POST;

      // A null component is labelled UNKNOWN in the wrapper, so the adjustment still carries a
      // tag.
      final String tag = component == null ? "UNKNOWN" : component.getTag();
      queryModule.sendRequest(request, new LazOMUltronRemoteListenerWrapper(reqListener, null, request.mtopApiName, tag, 0, null));
    }
  }
}
