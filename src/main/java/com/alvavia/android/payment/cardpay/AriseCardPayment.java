package com.alvavia.android.payment.cardpay;

/** Card tokenisation for the app's own card binding (bindCardMod "arise"). */
public final class AriseCardPayment extends AbsCardPayment {
    @Override
    protected String getBindCardMode() {
        // The token request differs from AriseIpayCardPayment only in this value.
        return "arise";
    }
}
