/*
 * Event register for the delivery page, built by passing 0 to the LazEventRegister constructor.
 */
package com.zalnotra.android.logistics.delivery.event;

import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class DeliveryEventRegister extends LazEventRegister {
    public DeliveryEventRegister() {
        super(0);
    }
}
