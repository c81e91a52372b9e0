/*
 * Registers two parse intercepts in a listener registry: the ORDERSHOP tag gets a shop-tips
 * intercept and the ORDER tag gets an order-component intercept.
 */
package com.zalnotra.android.order_manager.orderlist.component;

import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.intercept.OrderComponentParseIntercept;
import com.zalnotra.android.order_manager.core.intercept.ShopTipsIntercept;
import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

/**
 * Registers the parse intercepts used by the order list's components.
 */
public final class ComponentInterceptRegistry extends ActionListenerRegistry {

    /**
     * Each intercept is registered under the tag's desc string, not under the tag constant itself.
     */
    @Override public final void initListeners() {
        // shop info
        registerListener(ComponentTag.ORDERSHOP.desc, new ShopTipsIntercept());
        // order component
        registerListener(ComponentTag.ORDER.desc, new OrderComponentParseIntercept());
    }
}
