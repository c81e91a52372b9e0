/*
 * registerSubscribers registers the error subscriber under key 21000 and the page subscriber under
 * key 25000; their handlers switch on indexes in the 21xxx and 25xxx ranges respectively.
 */
package com.alvavia.android.payment.payment.track;

import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

/**
 * 支付页埋点注册.
 */
public final class PaymentTrackRegister extends LazTrackRegister {

    @Override
    public final void registerSubscribers() {
        // 异常埋点
        register(21000, new PaymentErrorTrackSubscriber());

        // 支付页面埋点
        register(25000, new PaymentPageTrackSubscriber());
    }
}
