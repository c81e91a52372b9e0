/*
 * Overrides the registry's listener setup with an empty body, so this subclass adds no action
 * listeners of its own.
 */
package com.alvavia.android.payment.paymentquery.intercept;

import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

public final class PaymentQueryIntercept extends ActionListenerRegistry {
    @Override
    public final void initListeners() {
    }
}
