/*
 * Registers QueryErrorSubscriber under key 22000 and QueryEventTrackSubscriber under key 26000
 * through the LazTrackRegister base.
 */
package com.alvavia.android.payment.paymentquery.track;

import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class PaymentQueryTrackRegister extends LazTrackRegister{
    @Override
    public void registerSubscribers() {
        register(22000, new QueryErrorSubscriber());
        register(26000, new QueryEventTrackSubscriber());
    }
}
