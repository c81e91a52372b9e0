/*
 * Registers the order detail page's two event handlers on construction, a DX update handler and a
 * component update handler, both bound to the given engine and keyed by c_2.a and c_2.b.
 */
package com.zalnotra.android.order_manager.orderdetail.event;

import android.taobao.windvane.jsbridge.api.c_2;

import com.zalnotra.android.order_manager.orderdetail.event.subscriber.DXUpdateSubscriber;
import com.zalnotra.android.order_manager.orderdetail.event.subscriber.UpdateComponentSubscriber;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class OMDetailEventRegister extends LazEventRegister {

  public OMDetailEventRegister(LazTradeEngine engine) {
    super(0);
    register(c_2.a, new DXUpdateSubscriber(engine));
    register(c_2.b, new UpdateComponentSubscriber(engine));
  }

}
