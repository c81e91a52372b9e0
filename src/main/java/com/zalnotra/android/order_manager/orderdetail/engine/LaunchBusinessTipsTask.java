/*
 * Launches business tips on the engine's trade page when run, only if the engine is still active
 * and the page is an OrderTradeFragment at that moment.
 */
package com.zalnotra.android.order_manager.orderdetail.engine;

import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;

final class LaunchBusinessTipsTask implements Runnable {

    private final LazOMDetailEngine engine;

    LaunchBusinessTipsTask(LazOMDetailEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        if (engine.isActive() && engine.getTradePage() instanceof OrderTradeFragment) {
            engine.getTradePage().launchBusinessTips(null);
        }
    }
}
