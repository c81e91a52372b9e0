/*
 * Tracking subscriber that marks event indices 22001 to 22004 as handled and every other index as
 * ignored, and it asks to run on the current thread.
 */
package com.alvavia.android.payment.paymentquery.track;

import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.Map;

public final class QueryErrorSubscriber extends TrackSubscriber {

    /**
     * ThreadMode.CurrentThread is requested, so handle is not moved to another thread.
     */
    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.CurrentThread;
    }

    @Override
    protected EventResult handle(TrackEvent event) {
        final int index = event.getIndex();
        final Map<String, String> params = event.getParams();
        String mtopErrorCode = null;
        String mtopErrorMessage = null;
        String mtopResponseCode = null;
        String mtopResponseDomain = null;
        // A null params map leaves all four values null instead of failing.
        if (params != null) {
            mtopErrorCode = params.get("MtopErrorCode");
            mtopErrorMessage = params.get("MtopErrorMessage");
            mtopResponseCode = params.get("MtopResponseCode");
            mtopResponseDomain = params.get("MtopResponseDomain");
        }
        // Only the four listed indices fall through to HANDLED; any other index, such as 22005,
        // returns IGNORED from the default branch.
        switch (index) {
            case 22001:
                break;
            case 22002:
                break;
            case 22003:
                break;
            case 22004:
                break;
            default:
                return EventResult.IGNORED;
        }
        return EventResult.HANDLED;
    }
}
