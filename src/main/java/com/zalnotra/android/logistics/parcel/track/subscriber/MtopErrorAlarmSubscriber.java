/*
 * Turns mtop request outcome events into AppMonitor alarm commits for the parcel module. handle
 * takes the event index as the request code and reads four Mtop* entries from the event params. It
 * then commits a QueryDeliveryParcel success for 51001, or a failure with the error code and a
 * built event name for 51002 (QueryDeliveryParcel) and 91012 (UpdateInstruction).
 */
package com.zalnotra.android.logistics.parcel.track.subscriber;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.logistics.parcel.track.mtop.MtopParcelTrack;
import com.zalnotra.android.logistics.track.TrackingHelper;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.Map;

/**
 * mtop接口监听器，mtop请求结果重点埋点
 */
public final class MtopErrorAlarmSubscriber extends TrackSubscriber{

    private MtopParcelTrack mtopTrack = new MtopParcelTrack();

    @Override
    protected final EventResult handle(TrackEvent event) {
        if(event == null || mtopTrack==null){
            return EventResult.IGNORED;
        }
        int requestCode = event.getIndex();
        Map<String, String> params = event.getParams();
        // These four values stay null when the event has no params. A failure alarm is still
        // committed with the null values rather than skipped.
        String errorCode = null;
        String errorMsg = null;
        String responseCode = null;
        String responseDomain = null;
        if(params != null){
            errorCode = params.get("MtopErrorCode");
            errorMsg = params.get("MtopErrorMessage");
            responseCode = params.get("MtopResponseCode");
            responseDomain = params.get("MtopResponseDomain");
        }
        switch (requestCode){
            case 51001:
                //查询物流详情成功
                AppMonitor.Alarm.commitSuccess("laz_logistics_parcel", "QueryDeliveryParcel",
                        TrackingHelper.getMonitorArg());
                break;
            // The error code goes in as the alarm's error code and also into buildEventName with
            // the domain, response code and message, so each failure carries all four mtop fields.
            case 51002:
                //查询物流详情失败
                AppMonitor.Alarm.commitFail("laz_logistics_parcel", "QueryDeliveryParcel",
                        TrackingHelper.getMonitorArg(), errorCode,
                        TrackingHelper.buildEventName("QueryDeliveryParcel", responseDomain, responseCode, errorCode, errorMsg));
                break;
            case 91012:
                //更新物流instruction失败
                AppMonitor.Alarm.commitFail("laz_logistics_parcel", "UpdateInstruction",
                        TrackingHelper.getMonitorArg(), errorCode,
                        TrackingHelper.buildEventName("UpdateInstruction", responseDomain, responseCode, errorCode, errorMsg));
                break;
            default:
                break;
        }
        // Unknown request codes reach this line too, so the event reports HANDLED even when no
        // alarm was committed.
        return EventResult.HANDLED;
    }

    @Override
    public final ThreadMode getThreadMode() {
        return ThreadMode.CurrentThread;
    }
}
