/*
 * Starts delivery-detail requests on the logistics Ultron engine and handles the replies. On
 * success, the response is filtered into a page structure, its segments are applied and a tracking
 * event is posted. One listener also shows the server message as a toast on failure. Loading is
 * shown before both component requests but not before the bundle request, and each listener
 * dismisses it on success.
 */
package com.zalnotra.android.logistics.delivery.contract;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.delivery.component.biz.CollectParcelComponent;
import com.zalnotra.android.logistics.delivery.structure.LazDeliveryStatusPageStructure;
import com.zalnotra.android.logistics.delivery.ultron.LogisticsDeliveryUltronEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Provide the "query delivery status" capability.
 * 提供“查询配送状态”能力
 */
public final class QueryDeliveryStatusContract extends AbsLazTradeContract<Bundle> {

    public QueryDeliveryStatusContract(LazTradeEngine engine) {
        super(engine, false);
    }

    @Override
    public final int getMonitorBiz() {
        return RequestCodes.SECOND_REQUEST_CODE;
    }

    @Override
    public final int getMonitorPoint() {
        return 52002;
    }


    /**
     * query delivery status by component, showing a toast on error
     */
    public final void queryDeliveryStatusWithToast(Component component) {
        showLoading();
        engine.getUltron(LogisticsDeliveryUltronEngine.class)
                .requestAdjustLogisticsDetail(component, new QueryTradeDeliveryToastListener());
    }

    /**
     * query delivery status by the order id in the bundle
     */
    public final void queryDeliveryStatus(Bundle so) {
        // ofcOrderId wins when both keys are present, and a bundle with neither key sends no
        // request. The bundle must be non-null because containsKey is called on it.
        if (so.containsKey("ofcOrderId"))
            engine.getUltron(LogisticsDeliveryUltronEngine.class)
                .requestBuyerDetail(so, new QueryTradeDeliveryStatusListener());
        else if (so.containsKey("tradeOrderId"))
            engine.getUltron(LogisticsDeliveryUltronEngine.class)
                    .requestTradeDetail(so, new QueryTradeDeliveryStatusListener());
    }


    public final void queryCollectParcelStatus(CollectParcelComponent component) {
        // Unlike the toast variant, this request uses the status listener, which defines no error
        // handling of its own.
        showLoading();
        engine.getUltron(LogisticsDeliveryUltronEngine.class)
                .requestAdjustLogisticsDetail(component, new QueryTradeDeliveryStatusListener());
    }

    class QueryTradeDeliveryStatusListener extends TradeContractListener {

        @Override
        public void onResultSuccess(JSONObject data) {
            dismissLoading();
            // The cast requires filter to return a LazDeliveryStatusPageStructure; any other type
            // throws ClassCastException.
            LazDeliveryStatusPageStructure pageStructure = (LazDeliveryStatusPageStructure) engine.filter(data);
            // Must follow filter, because it consumes the structure that filter built.
            engine.onFilterSegments(pageStructure);
            EventCenter eventCenter = engine.getEventCenter();
            // Uses point 52001 under the same biz code, not the 52002 that getMonitorPoint
            // reports.
            eventCenter.postQueued(TrackEvent.Builder.create(RequestCodes.SECOND_REQUEST_CODE, 52001).build());
        }
    }

    class QueryTradeDeliveryToastListener extends TradeContractListener {

        @Override
        public void onResultError(MtopResponse response, String reason) {
            dismissLoading();
            // A toast appears only when a response exists and its retMsg is non-empty. Otherwise
            // only the loading indicator is hidden.
            if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                ToastBuilder toastBuilder = new ToastBuilder();
                toastBuilder.setDuration(0);
                toastBuilder.setMessage(response.getRetMsg());
                toastBuilder.build(engine.getContext()).show(null);
            }
        }

        @Override
        public void onResultSuccess(JSONObject data) {
            dismissLoading();
            // Success handling here matches the status listener line for line.
            LazDeliveryStatusPageStructure pageStructure = (LazDeliveryStatusPageStructure) engine.filter(data);
            engine.onFilterSegments(pageStructure);
            EventCenter eventCenter = engine.getEventCenter();
            eventCenter.postQueued(TrackEvent.Builder.create(RequestCodes.SECOND_REQUEST_CODE, 52001).build());
        }
    }

}
