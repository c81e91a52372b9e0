/*
 * Event handler that PaymentDialog subscribes on the default EventCenter. On each handled event it
 * dismisses its dialog and returns null as the result. The engine is passed to the base handler.
 */
package com.alvavia.android.payment.payment;

import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

/**
 * 弹窗，dismiss
 */
final class DialogDismissEventListener extends AbsNetworkEventHandler {
    final PaymentDialog dialog;

    @Override
    protected final EventResult doHandle(LazEvent event) {
        this.dialog.dismiss();
        return null;
    }

    DialogDismissEventListener(PaymentDialog dialog, ArisePaymentEngine engine) {
        super(engine);
        this.dialog = dialog;
    }
}
