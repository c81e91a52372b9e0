/*
 * Handles the change-SKU event by passing the event's ItemComponent to a new ChangeSKUContract for
 * this engine, once checkNetwork passes.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.shopping.contract.ChangeSKUContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class ChangeSkuSubscriber extends AbsNetworkEventHandler {
  public ChangeSkuSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    // The payload must be an ItemComponent. A null result returns IGNORED and the contract is
    // never created.
    ItemComponent itemComponent = extractData(event, ItemComponent.class);
    if (itemComponent != null) {
      ChangeSKUContract changeSKUContract = new ChangeSKUContract(engine);
      changeSKUContract.changeSku(itemComponent);
    } else {
      return EventResult.IGNORED;
    }

    // Reports that changeSku was called, not its outcome.
    return EventResult.HANDLED;
  }
}
