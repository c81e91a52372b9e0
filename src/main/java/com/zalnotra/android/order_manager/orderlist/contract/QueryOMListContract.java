/*
 * Queries the order list through the order-list ultron and reports the outcome as monitor events.
 * query records the requested tab from the bundle, then passes a listener to queryList. On error
 * the listener posts monitor point 91001 with the mtop error details and routes to login when the
 * session is invalid. On success it posts point 91002, with the tab if one was set.
 */
package com.zalnotra.android.order_manager.orderlist.contract;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.contract.BaseOrderContract;
import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.orderlist.ultron.OrderListUltron;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public final class QueryOMListContract extends BaseOrderContract<Bundle> {

    /**
     * Written by query and read in onResultSuccess; a null bundle keeps the tab from the previous
     * query.
     */
    String selectedTab;

    public QueryOMListContract(DinamicTradeEngine sdkEngine) {
        super(sdkEngine);
    }

    @Override public final int getMonitorBiz() {
        return OMMonitorEvents.BIZ_ID;
    }

    @Override public final int getMonitorPoint() {
        return 91001;
    }

    public final void query(Bundle bundle) {
        if (bundle != null) selectedTab = bundle.getString("tab");
        engine.getUltron(OrderListUltron.class).queryList(bundle, new OMListQueryListener());
    }

    class OMListQueryListener extends AbsLazTradeContract<Bundle>.TradeContractListener {

        /**
         * The superclass handles the error first; tracking and login routing follow.
         */
        @Override public void onResultError(MtopResponse mtopResponse, String retCode) {
            super.onResultError(mtopResponse, retCode);

            Map<String, Object> params = new HashMap<>();
            params.put("MtopErrorCode", mtopResponse.getRetCode());
            params.put("MtopErrorMessage", mtopResponse.getRetMsg());
            params.put("MtopResponseCode", String.valueOf(mtopResponse.getResponseCode()));
            // When the mtop stat is missing, an empty domain is reported instead of throwing.
            params.put("MtopResponseDomain", mtopResponse.getMtopStat() == null ? "" : mtopResponse.getMtopStat().domain);
            engine.getEventCenter().postQueued(TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint()).addParams(params).setPageName(getTrackKey()).build());
            // Navigation needs a context, so without one the session error is only tracked.
            if (ErrorConstant.isSessionInvalid(retCode) && engine.getContext() != null) {
                engine.getRouter(LazOMRouter.class).navigate(1010, "shopapp://native.m.shop.example/login?bizScene=visitOrderManger", engine.getContext());
            }
        }

        @Override public void onResultSuccess(JSONObject data) {
            super.onResultSuccess(data);
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(selectedTab)) params.put("tab", selectedTab);
            // Success uses the next monitor point, 91002, and sends an empty param map when no tab
            // was selected.
            engine.getEventCenter().postQueued(TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint() + 1).addParams(params).setPageName(getTrackKey()).build());
        }
    }
}
