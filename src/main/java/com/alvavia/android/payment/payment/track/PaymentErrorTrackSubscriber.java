/*
 * Subscriber for error track events, running on the posting thread. handle reads four error fields
 * from the params when present, then reports indexes 21001 and 21002 as handled and every other
 * index as ignored.
 */
package com.alvavia.android.payment.payment.track;

import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.subscriber.TrackSubscriber;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.ThreadMode;

import java.util.Map;

/**
 * 异常埋点订阅者.
 */
public final class PaymentErrorTrackSubscriber extends TrackSubscriber {

    @Override
    public final ThreadMode getThreadMode() {
        // 执行线程模式为当前线程
        return ThreadMode.CurrentThread;
    }

    @Override
    protected final EventResult handle(TrackEvent trackEvent) {
        int index = trackEvent.getIndex();
        Map<String, String> map = trackEvent.getParams();
        // 读取mtop错误信息（当前未使用）
        if (map != null) {
            // The four values are only read into locals; the result depends on the index alone.
            String mtopErrorCode = map.get("MtopErrorCode");
            String mtopErrorMessage = map.get("MtopErrorMessage");
            String mtopResponseCode = map.get("MtopResponseCode");
            String mtopResponseDomain = map.get("MtopResponseDomain");
        }
        // Unlike the page subscriber, unknown indexes return IGNORED instead of HANDLED.
        switch (index) {
            case 21001:
                return EventResult.HANDLED;

            case 21002:
                return EventResult.HANDLED;

            default:
                return EventResult.IGNORED;
        }
    }
}
