/*
 * Turns cart-query track events into monitoring reports: the failure index commits an AppMonitor
 * failure alarm with a composed error message and also a "query_cart_fail" tracker event carrying
 * the four Mtop error fields, while the success index commits a success alarm.
 */
package com.alvavia.android.trade.shopping.track.subcriber;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public final class QueryCartTrackSubscriber extends TrackSubscriber {
    public QueryCartTrackSubscriber() {
    }

    @Override
    protected final EventResult handle(TrackEvent trackEvent) {
        // A null event is the only case reported as IGNORED; any other index, even one matching
        // neither case below, returns HANDLED.
        if (trackEvent == null) {
            return EventResult.IGNORED;
        }
        int type = trackEvent.getIndex();
        Map<String, String> params = trackEvent.getParams();
        String errorCode = null;
        String errorMsg = null;
        String errorResultCode = null;
        String errorResultDomain = null;
        // Without params all four error values stay null, so a failure is still reported, just
        // with null code, message, response code and domain.
        if (params != null) {
            errorCode = params.get("MtopErrorCode");
            errorMsg = params.get("MtopErrorMessage");
            errorResultCode = params.get("MtopResponseCode");
            errorResultDomain = params.get("MtopResponseDomain");
        }
        switch (type) {
            // query cart failed
            case 11001:
                AppMonitor.Alarm.commitFail("laz_cart", "QueryCart", TradeTracker.getAlarmArg(), errorCode, TradeTracker.buildErrorMessage("QueryCart", errorResultDomain, errorResultCode, errorCode, errorMsg));
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("responseDomain", errorResultDomain);
                hashMap.put("responseCode", errorResultCode);
                hashMap.put("errorCode",errorCode);
                hashMap.put("errorMsg", errorMsg);
                TradeTracker.commitEvent("cart", "query_cart_fail",hashMap);
                break;
            // query cart succeeded
            case 11002:
                AppMonitor.Alarm.commitSuccess("laz_cart", "QueryCart", TradeTracker.getAlarmArg());
                break;
        }
        return EventResult.HANDLED;

    }

    /**
     * Runs handle on whichever thread posts the event instead of switching threads.
     */
    @Override
    public final ThreadMode getThreadMode() {
        return ThreadMode.CurrentThread;
    }
}
