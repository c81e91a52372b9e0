/*
 * Handles the add-to-wishlist event by passing the event's Component to a new
 * CartAddWishListContract bound to this engine, once checkNetwork passes.
 */
package com.alvavia.android.trade.shopping.event.subscribe;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.shopping.contract.CartAddWishListContract;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class AddWishListSubscriber extends AbsNetworkEventHandler {
  public AddWishListSubscriber(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without a network no contract is created and the event is IGNORED.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    Component component = AbsNetworkEventHandler.extractData(event, Component.class);
    if (component != null) {
      CartAddWishListContract cartAddWishListContract = new CartAddWishListContract(engine);
      cartAddWishListContract.addWishList(component);
    } else {
      return EventResult.IGNORED;
    }

    // HANDLED means addWishList was called, not that it succeeded.
    return EventResult.HANDLED;
  }
}
