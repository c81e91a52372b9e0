package com.alvavia.android.payment.paymentresult.track;

import com.alvavia.android.payment.paymentquery.track.QueryErrorSubscriber;
import com.alvavia.android.payment.paymentquery.track.QueryEventTrackSubscriber;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

/**
 * Registers the payment result page's subscribers: request errors under 22000 (as on the query
 * page) and the page's own tracking events under its page key 27000.
 */
public final class ResultTrackMapping extends LazTrackRegister {
    @Override
    public void registerSubscribers() {
        // The same key the query contract reports as its monitor biz, so request errors reach this
        // subscriber.
        register(22000, new QueryErrorSubscriber());
        // This page's own key; the query page uses 26000.
        register(27000, new QueryEventTrackSubscriber());
    }
}
