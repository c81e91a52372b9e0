/*
 * Submits a place-order component by showing loading and asking the engine's AbstractCashierEngine
 * to refresh with it, with a TradeContractListener taking the reply.
 */
package com.alvavia.android.payment.payment.contract;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.core.ultron.ArisePaymentAction;
import com.alvavia.android.payment.payment.ultron.AbstractCashierEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

public final class PaymentSubmitContract extends AbsLazTradeContract<Component> {
  public PaymentSubmitContract(LazTradeEngine lazTradeEngine) {
    super(lazTradeEngine, false);
  }

  @Override
  public final int getMonitorBiz() {
    // The 21000 biz is shared with QueryPaymentContract; point 21003 sets this submit apart from
    // the render, which uses 21001.
    return 21000;
  }

  @Override
  public final int getMonitorPoint() {
    return 21003;
  }

  public final void submitPayment(Component placeOrderComponent) {
    showLoading();
    AbstractCashierEngine cashierEngine = engine.getUltron(AbstractCashierEngine.class);
    ArisePaymentAction action = ArisePaymentAction.DEFAULT;
    cashierEngine.refresh(placeOrderComponent, new TradeContractListener());
  }
}
