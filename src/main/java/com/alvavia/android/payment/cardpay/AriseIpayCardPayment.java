package com.alvavia.android.payment.cardpay;

/** Card tokenisation for the payment gateway's card binding (bindCardMod "ipay"). */
public final class AriseIpayCardPayment extends AbsCardPayment {
    @Override
    protected String getBindCardMode() {
        // The token request differs from AriseCardPayment only in this value.
        return "ipay";
    }
}
