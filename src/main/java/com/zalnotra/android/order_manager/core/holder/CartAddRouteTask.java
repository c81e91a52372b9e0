/*
 * Runnable that opens the shopping cart for the add-to-cart listener it holds, passing that
 * listener's page name and operation type to the router, but only while the engine's context is
 * still alive.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.content.Context;

import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;

final class CartAddRouteTask implements Runnable {
    final AddToCartListener listener;

    CartAddRouteTask(AddToCartListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The listener's engine is cast to OrderTradeEngine for this check, so it must be one;
        // when the context is gone the task returns without routing.
        if (!((OrderTradeEngine) listener.engine).isContextAlive()) {
            return;
        }
        LazOMRouter router = listener.engine.getRouter(LazOMRouter.class);
        Context context = listener.engine.getContext();
        AddToCartListener o = listener;
        router.navigateToShoppingCart(context, o.pageName,
                o.orderOperation.getType());
    }
}
