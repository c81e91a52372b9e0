/*
 * Turns checkout-render tracking events into monitor alarms under module "laz_checkout" and point
 * "RenderCheckout". handle reads the MTOP error and response details from the event's params, then
 * commits a failure alarm for index 12001 or a success alarm for index 12002.
 */
package com.alvavia.android.trade.shipping.track.subscriber;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.ThreadMode;
import com.zalnotra.android.trade.kit.event.EventResult;

import java.util.Map;

public final class RenderCheckoutTrackSubscriber extends TrackSubscriber {
    @Override
    protected final EventResult handle(TrackEvent trackEvent) {
        // A null event returns IGNORED; every non-null event returns HANDLED, including indices
        // other than 12001 and 12002.
        if (trackEvent == null) {
            return EventResult.IGNORED;
        }
        int index = trackEvent.getIndex();
        Map<String, String> params = trackEvent.getParams();
        // These stay null when the event has no params and reach the failure alarm as null.
        String responseCode = null;
        String errorCode = null;
        String errorMessage = null;
        String responseDomain = null;
        if (params != null) {
            errorCode = params.get("MtopErrorCode");
            errorMessage = params.get("MtopErrorMessage");
            responseCode = params.get("MtopResponseCode");
            responseDomain = params.get("MtopResponseDomain");
        }
        if (index == 12001) {
            // The error code is also the alarm's code; the message is built from the domain,
            // response code, error code and error message.
            AppMonitor.Alarm.commitFail("laz_checkout", "RenderCheckout", TradeTracker.getAlarmArg(), errorCode, TradeTracker.buildErrorMessage("RenderCheckout", responseDomain, responseCode, errorCode, errorMessage));
        } else if (index == 12002) {
            AppMonitor.Alarm.commitSuccess("laz_checkout", "RenderCheckout", TradeTracker.getAlarmArg());
        }
        return EventResult.HANDLED;
    }

    @Override
    public final ThreadMode getThreadMode() {
        return ThreadMode.CurrentThread;
    }
}
