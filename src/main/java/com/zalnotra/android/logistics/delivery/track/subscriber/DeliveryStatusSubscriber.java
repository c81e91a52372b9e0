/*
 * Reports delivery-status query outcomes to AppMonitor alarms under the module
 * laz_logistics_delivery. handle first pulls the Mtop error code, message, response code and
 * response domain from the event params. Index 52001 then commits a success, and index 52002
 * commits a failure carrying the error code and a composite name from
 * TrackingHelper.buildEventName. Any other index sends nothing but still returns HANDLED.
 */
package com.zalnotra.android.logistics.delivery.track.subscriber;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.logistics.delivery.track.mtop.MtopDeliveryTrack;
import com.zalnotra.android.logistics.track.TrackingHelper;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.Map;

public final class DeliveryStatusSubscriber extends TrackSubscriber {


    private MtopDeliveryTrack mtopTrack;

    public DeliveryStatusSubscriber() {
        mtopTrack = new MtopDeliveryTrack();
    }

    @Override
    protected final EventResult handle(TrackEvent event) {

        // mtopTrack is used only by this check, and a null value makes the subscriber ignore the
        // event.
        if (null == event || mtopTrack == null) {
            return EventResult.IGNORED;
        }

        int index = event.getIndex(); //事件Id
        Map<String, String> params = event.getParams();

        String eventName, errorCode, errorMessage, mtopSrcCode, responseDomain;

        // Missing params leave all four values null. A 52002 failure still commits, passing null
        // pieces to commitFail and buildEventName.
        if (params != null) {
            errorCode = params.get("MtopErrorCode");
            errorMessage = params.get("MtopErrorMessage");
            mtopSrcCode = params.get("MtopResponseCode");
            responseDomain = params.get("MtopResponseDomain");
        } else {
            errorCode = null;
            errorMessage = null;
            mtopSrcCode = null;
            responseDomain = null;
        }


        switch (index) {
            // query delivery status succeeded
            case 52001:
                eventName = "QueryDeliveryStatus";
                AppMonitor.Alarm.commitSuccess("laz_logistics_delivery", eventName,
                        TrackingHelper.getAlarmArg());
                break;

            // query delivery status failed
            case 52002:
                eventName = "QueryDeliveryStatus";
                // The error code goes in twice, once as its own argument and once inside the name
                // built from domain, response code, code and message. A code like FAIL_SYS
                // therefore appears in both.
                AppMonitor.Alarm.commitFail("laz_logistics_delivery", eventName,
                        TrackingHelper.getAlarmArg(), errorCode,
                        TrackingHelper.buildEventName(eventName, responseDomain, mtopSrcCode, errorCode, errorMessage));
                break;

        }


        return EventResult.HANDLED;
    }

    @Override
    public final ThreadMode getThreadMode() {
        return ThreadMode.CurrentThread;
    }
}
