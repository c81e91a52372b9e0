/*
 * Binds the choice page's subscribers to a trade engine. The bindEngine method builds one
 * subscriber per event and registers each under a key: five keys are PopLayerConstants event codes
 * and one is d_2.c. Every subscriber is given the same engine passed into bindEngine, so they all
 * act on that engine's state.
 */
package com.alvavia.android.trade.choice.event;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.shopping.event.subscribe.ActivityResultSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.ChangeSkuSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.DeleteItemSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.ItemCheckChangedSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.NormalUpdateSubscriber;
import com.alvavia.android.trade.shopping.event.subscribe.ProceedCheckoutSubscriber;
import com.ali.ha.fulltrace.d_2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

/**
 * Register self necessary event recipients.
 */
public final class ChoiceEventRegister extends LazEventRegister {
  @Override
  public void bindEngine(LazTradeEngine engine) {
    // Every subscriber is created here, inside bindEngine, so each binding gets its own instances
    // tied to that engine and none are shared across engines.
    register(PopLayerConstants.EVENT_CODE_80003, new NormalUpdateSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80005, new DeleteItemSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80007, new ChangeSkuSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80006, new ItemCheckChangedSubscriber(engine));
    register(PopLayerConstants.EVENT_CODE_80008, new ProceedCheckoutSubscriber(engine));

    // The activity-result subscriber is keyed by d_2.c instead of an EVENT_CODE constant, so it is
    // found under a different key from the other five.
    register(d_2.c, new ActivityResultSubscriber(engine));
  }
}
