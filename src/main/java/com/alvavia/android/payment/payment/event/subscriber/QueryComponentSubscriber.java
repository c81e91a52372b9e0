/*
 * Handles event 90000 by sending a component on again. If the network check passes and the event
 * carries a Component, a PaymentQueryPage trade page runs its async request with it; any other
 * page submits it through a new PaymentSubmitContract.
 */
package com.alvavia.android.payment.payment.event.subscriber;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.alvavia.android.payment.payment.contract.PaymentSubmitContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

import java.util.Objects;

/**
 * 处理回传的组件数据，重新请求收银台
 */
public final class QueryComponentSubscriber extends AbsNetworkEventHandler {
  public QueryComponentSubscriber(LazTradeEngine lazTradeEngine) {
    super(lazTradeEngine);
  }

  @Override
  protected final EventResult doHandle(LazEvent lazEvent) {
    // Without a network the event is ignored before its data is read.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }
    Component component =
        extractData(lazEvent, Component.class);
    if (component != null) {
      if (engine.getTradePage() instanceof PaymentQueryPage) {
        Objects.toString(component.getFields());
        ((PaymentQueryPage) engine.getTradePage())
            .doAsyncRequest(component, true);
      } else {
        new PaymentSubmitContract(engine).submitPayment(component);
      }

      return EventResult.HANDLED;
    }
    // Events that carry no Component also return IGNORED.
    return EventResult.IGNORED;
  }
}
