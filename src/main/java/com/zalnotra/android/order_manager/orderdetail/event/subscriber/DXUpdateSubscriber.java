/*
 * Handles a DX update event by submitting its target through a new PreUpdateOMDetailContract,
 * passing along the event's remote listener.
 */
package com.zalnotra.android.order_manager.orderdetail.event.subscriber;

import com.zalnotra.android.order_manager.core.component.entity.DXUpdateEvent;
import com.zalnotra.android.order_manager.orderdetail.contract.PreUpdateOMDetailContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class DXUpdateSubscriber extends AbsNetworkEventHandler {

  public DXUpdateSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without network the event is ignored and nothing is submitted.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }
    DXUpdateEvent updateEvent = extractData(event, DXUpdateEvent.class);
    // An event whose data is missing or has no target is ignored; the listener is set before
    // submitUpdate so it is already attached when the update is sent.
    if (updateEvent == null || updateEvent.target == null) {
      return EventResult.IGNORED;
    }

    PreUpdateOMDetailContract contract = new PreUpdateOMDetailContract(engine);
    contract.setRemoteListener(updateEvent.listener);
    contract.submitUpdate(updateEvent.target);
    return EventResult.HANDLED;
  }

}
