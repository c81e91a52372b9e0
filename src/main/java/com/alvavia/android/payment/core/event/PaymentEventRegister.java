/*
 * Event register for the payment engine, which passes 0 to its parent.
 */
package com.alvavia.android.payment.core.event;

import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class PaymentEventRegister extends LazEventRegister {
    public PaymentEventRegister() {
        super(0);
    }
}
