/*
 * Handles a component update event by submitting the event's component through a new
 * UpdateOMDetailContract, unless there is no network.
 */
package com.zalnotra.android.order_manager.orderdetail.event.subscriber;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.order_manager.orderdetail.contract.UpdateOMDetailContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class UpdateComponentSubscriber extends AbsNetworkEventHandler {

  public UpdateComponentSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }
    // Any event that passes the network check is reported as handled, whatever component data it
    // carries.
    Component input = extractData(event, Component.class);
    UpdateOMDetailContract contract = new UpdateOMDetailContract(engine);
    contract.submitUpdate(input);
    return EventResult.HANDLED;
  }

}
