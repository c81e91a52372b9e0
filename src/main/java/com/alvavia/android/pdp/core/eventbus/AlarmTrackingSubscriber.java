/*
 * Forwards alarm and tracking events for a product page to the page manager's alarm reporter and
 * tracking dispatcher. Both handlers reach the page context through a weak reference. They do
 * nothing once it has been collected, or when the page manager has no reporter or dispatcher.
 */
package com.alvavia.android.pdp.core.eventbus;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.tracking.TrackingEventDispatcher;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zalnotra.android.pdp.monitor.PdpAlarmReporter;
import com.zalnotra.android.pdp.track.TrackingEvent;

public final class AlarmTrackingSubscriber extends WeakSubscriber<IPageContext> {
    public AlarmTrackingSubscriber(@NonNull IPageContext pageContext) {
        super(pageContext);
    }

    public void onEvent(LazDetailAlarmEvent alarmEvent) {
        if (get() != null) {
            PdpAlarmReporter reporter = get().getPageManager().getAlarmReporter();
            if (reporter != null) {
                // Adds the page URL only when the args map exists and has no pdp_item_url entry,
                // so a URL set by the sender is kept; with null args the event is reported
                // unchanged.
                if (alarmEvent != null && alarmEvent.args != null && (alarmEvent.args.size() == 0 || !alarmEvent.args.containsKey("pdp_item_url"))) {
                    alarmEvent.putArg("pdp_item_url", get().getPdpUrl());
                }
                reporter.report(alarmEvent);
            }
        }
    }

    public void onEvent(TrackingEvent trackingEvent) {
        if (get() != null) {
            TrackingEventDispatcher dispatcher = get().getPageManager().getTrackingDispatcher();
            if (dispatcher != null) {
                if (trackingEvent.extraParams == null) {
                    trackingEvent.extraParams = new JSONObject();
                }
                // putAll overwrites any key the event already set with the page's common tracking
                // value.
                if (get().getCommonTracking() != null) {
                    trackingEvent.extraParams.putAll(get().getCommonTracking());
                }
                // Dispatch needs the presenter's selected model, so without a presenter the event
                // is dropped after its extras were filled.
                if (get().getSilkRoadDetailPresenter() != null) {
                    dispatcher.dispatch(trackingEvent, get().getSilkRoadDetailPresenter().getDetailStatus().getSelectedModel());
                }
            }
        }
    }
}
