/*
 * Binds each cart event code to the subscriber that handles it, using the inherited register.
 * Every subscriber is built around the engine passed to bindEngine, so events dispatched by that
 * engine reach handlers that act on the same engine. Ten codes are registered, each with its own
 * subscriber instance. Most codes come from PopLayerConstants, and activity results use d_2.c.
 */
package com.alvavia.android.trade.shopping.event;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.ali.ha.fulltrace.d_2;
import com.alvavia.android.trade.shopping.event.subscribe.ActivityResultSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.AddWishListSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.ChangeSkuSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.DeleteItemSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.FoldUpSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.ItemCheckChangedSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.ManagementDeleteSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.NormalUpdateSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.ProceedCheckoutSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.VoucherInputSubscriber;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class ShoppingEventRegister extends LazEventRegister {

  @Override
  public final void bindEngine(LazTradeEngine engine) {
    // EVENT_CODE_80003 is also the code ActivityResultSubscriber posts after an address is picked,
    // so that follow-up update reaches NormalUpdateSubscriber through this registration.
    register(PopLayerConstants.EVENT_CODE_80003, new NormalUpdateSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80005, new DeleteItemSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80004, new AddWishListSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80006, new ItemCheckChangedSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80007, new ChangeSkuSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80008, new ProceedCheckoutSubscriber(engine));
    // Activity results are keyed by d_2.c rather than a PopLayerConstants code. This subscriber
    // can re-post events into the registry above.
    register(d_2.c, new ActivityResultSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80010, new VoucherInputSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80001, new ManagementDeleteSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80017, new FoldUpSubscriber(engine));
  }
}
