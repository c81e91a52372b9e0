/*
 * Deletes the item described by the event's component through CheckoutDeleteItemContract, once the
 * network check passes.
 */
package com.alvavia.android.trade.shipping.event.subscriber;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.shipping.contract.CheckoutDeleteItemContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

/**
 Title: 删除item
 */
public final class DeleteItemSubscriber extends AbsNetworkEventHandler {

  public DeleteItemSubscriber(LazTradeEngine tradeEngine) {
    super(tradeEngine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without network nothing is deleted and the event is ignored.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    Component orderInfo = AbsNetworkEventHandler.extractData(event, Component.class);
    // An event without component data is ignored rather than passed to the delete contract.
    if (orderInfo != null) {
      new CheckoutDeleteItemContract(engine).deleteItem(orderInfo);
      return EventResult.HANDLED;
    }
    return EventResult.IGNORED;
  }
}
