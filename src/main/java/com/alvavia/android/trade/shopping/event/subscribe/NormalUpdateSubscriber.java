/*
 * Handles the normal cart update event by passing the event's Component to a new
 * CartNormalUpdateContract for this engine. ActivityResultSubscriber posts this event after an
 * address is picked.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.shopping.contract.CartNormalUpdateContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class NormalUpdateSubscriber extends AbsNetworkEventHandler {
  public NormalUpdateSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without a network the update is dropped and IGNORED is returned.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    // A null component also yields IGNORED. HANDLED only reports that updateCart was called.
    Component component = extractData(event, Component.class);
    if (component != null) {
      CartNormalUpdateContract cartNormalUpdateContract = new CartNormalUpdateContract(engine);
      cartNormalUpdateContract.updateCart(component);
    } else {
      return EventResult.IGNORED;
    }

    return EventResult.HANDLED;
  }
}
