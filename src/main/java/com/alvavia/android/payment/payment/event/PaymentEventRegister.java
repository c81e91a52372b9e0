/*
 * Binds the payment event handlers to one engine. Event 90000, which DdcResultRunnable also posts,
 * goes to QueryComponentSubscriber, and events keyed by b_2.a go to DdcAuthSubscriber.
 */
package com.alvavia.android.payment.payment.event;

import com.ali.ha.fulltrace.b_2;
import com.alvavia.android.payment.payment.event.subscriber.DdcAuthSubscriber;
import com.alvavia.android.payment.payment.event.subscriber.QueryComponentSubscriber;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class PaymentEventRegister extends LazEventRegister {
  public PaymentEventRegister(LazTradeEngine engine) {
    super(0);

    // 监听查询收银台组件
    register(90000, new QueryComponentSubscriber(engine));
    // 监听Ddc认证状态
    register(b_2.a, new DdcAuthSubscriber(engine));
  }
}
