package com.alvavia.android.trade.shopping.event;

import com.alibaba.poplayerconsole.lib.b_2;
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
    register(b_2.c, new NormalUpdateSubscriber(engine));
    register(b_2.e, new DeleteItemSubscriber(engine));
    register(b_2.d, new AddWishListSubscriber(engine));
    register(b_2.f, new ItemCheckChangedSubscriber(engine));
    register(b_2.g, new ChangeSkuSubscriber(engine));
    register(b_2.h, new ProceedCheckoutSubscriber(engine));
    // The activity-result id comes from another constants class, so it must not collide with the
    // ids above.
    register(d_2.c, new ActivityResultSubscriber(engine));
    register(b_2.j, new VoucherInputSubscriber(engine));
    register(b_2.b, new ManagementDeleteSubscriber(engine));
    register(b_2.p, new FoldUpSubscriber(engine));
  }
}
