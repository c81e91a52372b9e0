/*
 * Handles the item check-state change by giving the event's ItemComponent to a new
 * ItemCheckChangedContract for this engine, once checkNetwork passes.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.shopping.contract.ItemCheckChangedContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class ItemCheckChangedSubscriber extends AbsNetworkEventHandler {
  public ItemCheckChangedSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // With no network, the check change is not sent and the event is IGNORED.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    // A payload that is not an ItemComponent gives null here and returns IGNORED. HANDLED only
    // means onItemCheckChanged was called.
    ItemComponent component = AbsNetworkEventHandler.extractData(event, ItemComponent.class);
    if (component != null) {
      ItemCheckChangedContract itemCheckChangedContract = new ItemCheckChangedContract(engine);
      itemCheckChangedContract.onItemCheckChanged(component);
    } else {
      return EventResult.IGNORED;
    }

    return EventResult.HANDLED;
  }
}
