/*
 * ActionListenerRegistry subclass whose initListeners is empty, so it adds no listeners of its
 * own.
 */
package com.alvavia.android.payment.payment.intercept;

import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

public final class PaymentInterceptComponent extends ActionListenerRegistry {
  @Override
  public final void initListeners() {}
}
