/*
 * Sends a changed component for a normal checkout update with null params. Unlike
 * CheckoutNormalUpdateSubscriber, it adds no save-address flag and opens no payment dialog.
 */
package com.alvavia.android.trade.shipping.event.subscriber;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.shipping.contract.CheckoutNormalUpdateContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

/** Title: 页面组件更新 */
public final class ComponentUpdateSubscriber extends AbsNetworkEventHandler {
  public ComponentUpdateSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without network no update is sent and the event is ignored.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    Component dinamicComponent = AbsNetworkEventHandler.extractData(event, Component.class);
    // Only a non-null component is sent for update; an event without component data yields
    // IGNORED.
    if (dinamicComponent != null) {
      new CheckoutNormalUpdateContract(engine).normalUpdate(dinamicComponent, null);
      return EventResult.HANDLED;
    }
    return EventResult.IGNORED;
  }
}
