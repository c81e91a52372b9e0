/*
 * Handles the proceed-to-checkout event by calling a new ProceedCheckoutContract for this engine,
 * once the network check passes.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.shopping.contract.ProceedCheckoutContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class ProceedCheckoutSubscriber extends AbsNetworkEventHandler {
  public ProceedCheckoutSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    // The OrderTotalComponent only gates the call, because proceedCheckout takes no arguments. A
    // missing component returns IGNORED.
    OrderTotalComponent component = extractData(event, OrderTotalComponent.class);
    if (component != null) {
      ProceedCheckoutContract contract = new ProceedCheckoutContract(engine);
      contract.proceedCheckout();
    } else {
      return EventResult.IGNORED;
    }

    // HANDLED means proceedCheckout was called, not that checkout opened.
    return EventResult.HANDLED;
  }
}
