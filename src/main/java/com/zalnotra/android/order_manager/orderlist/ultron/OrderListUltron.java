package com.zalnotra.android.order_manager.orderlist.ultron;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.order_manager.core.statistics.OMListRenderStatistics;
import com.zalnotra.android.order_manager.core.statistics.mtop.LazOMUltronRemoteListenerWrapper;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Sends the order-list query (first load of the tabs) and update (tab change, refresh, next page)
 * requests, reporting progress to the render statistics, like OrderDetailUltronRequester does for
 * the detail page.
 */
public final class OrderListUltron extends OrderUltronEngine {

    private final OMListRenderStatistics renderStatistics;

    public OrderListUltron(OMListRenderStatistics stats) {
        renderStatistics = stats;
    }

    @Override
    public OrderListUltronHandler getSubmitModule() {
        // submitModule must be an OrderListUltronHandler, or this cast throws.
        return (OrderListUltronHandler) submitModule;
    }

    /** The first query of the list; every bundle entry is sent as a string parameter. */
    public final void queryList(Bundle params, AbsUltronRemoteListener listener) {
        // With null statistics, query progress is not reported.
        if (renderStatistics != null) {
            renderStatistics.updateRenderStatisticsState(20);
        }
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.om.orderlist.cutover.arise", "1.0");
        request.addRequestParam("ultronVersion", "3.6");
        request.addRequestParam("appVersion", AppUtils.getAppVersionName(LazGlobal.application));
        // A non-string entry reads as null and is sent as "".
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                String value = params.getString(key);
                request.addRequestParam(key, value == null ? "" : value);
            }
        }
        // Only the first query hands the render statistics to the wrapper. Updates pass null, so
        // they are not counted in the render.
        queryModule.sendRequest(request, new LazOMUltronRemoteListenerWrapper(listener, renderStatistics, request.mtopApiName, null, 0, null));
    }

    /** An update of the list for the component (null for the whole list); params is the JSON text. */
    public final void updateList(Component component, AbsUltronRemoteListener listener, String params) {
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.om.adjust.orderlist.cutover.arise", "1.0");
        request.addRequestParam("ultronVersion", "3.6");
        request.addRequestParam("appVersion", AppUtils.getAppVersionName(LazGlobal.application));
        // Empty params are left out rather than sent as an empty string.
        if (!TextUtils.isEmpty(params)) {
            request.addRequestParam("params", params);
        }
        // Only the update sets POST. The query keeps the request's default method.
        request.httpMethod = MethodEnum.POST;
        // The tag names the component in the wrapper's reports. "UNKNOWN" marks a whole-list
        // update.
        String tag = component == null ? "UNKNOWN" : component.getTag();
        queryModule.sendRequest(request, new LazOMUltronRemoteListenerWrapper(listener, null, request.mtopApiName, tag, 0, null));
    }
}
