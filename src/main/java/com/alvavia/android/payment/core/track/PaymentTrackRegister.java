package com.alvavia.android.payment.core.track;

import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public class PaymentTrackRegister extends LazTrackRegister {

    @Override
    public void registerSubscribers() {
        // No subscribers are registered for payment pages.
    }

}
