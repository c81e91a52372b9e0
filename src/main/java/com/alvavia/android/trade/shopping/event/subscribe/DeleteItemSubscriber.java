/*
 * Handles the delete-item event by passing the event's Component to a new CartDeleteItemContract
 * bound to this engine, after the network check.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.shopping.contract.CartDeleteItemContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class DeleteItemSubscriber extends AbsNetworkEventHandler {
  public DeleteItemSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // With no network, nothing is deleted and the event is IGNORED.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    // A missing Component also yields IGNORED. HANDLED only means deleteItem was called, not that
    // the delete succeeded.
    Component component = AbsNetworkEventHandler.extractData(event, Component.class);
    if (component != null) {
      CartDeleteItemContract cartDeleteItemContract = new CartDeleteItemContract(engine);
      cartDeleteItemContract.deleteItem(component);
    } else {
      return EventResult.IGNORED;
    }

    return EventResult.HANDLED;
  }
}
