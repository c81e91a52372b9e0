/*
 * Adapts the generic Subscriber contract to TrackEvents: onEvent casts the event and passes it to
 * handle, returning IGNORED for null, and delivery goes to the background thread unless a subclass
 * overrides getThreadMode.
 */
package com.zalnotra.android.trade.kit.core.track.subscriber;

import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.Event2;
import com.zalnotra.android.trade.kit.event.Subscriber;
import com.zalnotra.android.trade.kit.event.ThreadMode;

public abstract class TrackSubscriber implements Subscriber {

    protected abstract EventResult handle(TrackEvent trackEvent);

    @Override
    public final EventResult onEvent(Event2 event) {
        // Any other Event2 type throws ClassCastException here, which EventCenter catches around
        // onEvent.
        TrackEvent trackEvent = (TrackEvent) event;
        return trackEvent ==null? EventResult.IGNORED:handle(trackEvent);
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.BackgroundThread;
    }

}
