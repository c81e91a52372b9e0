/*
 * Builds the order-list event register with a single subscriber under the key c_2.a: a
 * DxUpdateEventSubscriber bound to the engine passed in.
 */
package com.zalnotra.android.order_manager.orderlist.event;

import android.taobao.windvane.jsbridge.api.c_2;

import com.zalnotra.android.order_manager.orderlist.event.subscriber.DxUpdateEventSubscriber;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class OMListEventRegister extends LazEventRegister {

    public OMListEventRegister(LazTradeEngine engine) {
        super(0);
        register(c_2.a, new DxUpdateEventSubscriber(engine));

    }
}
