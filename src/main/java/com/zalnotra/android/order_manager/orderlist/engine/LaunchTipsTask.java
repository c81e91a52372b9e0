/*
 * Runs when the list engine posts it after a render: if the engine's tab is still visible, it asks
 * an ILazOMListPage to launch business tips with no argument.
 */
package com.zalnotra.android.order_manager.orderlist.engine;

import com.zalnotra.android.order_manager.orderlist.ILazOMListPage;

final class LaunchTipsTask implements Runnable {
    final LazOMListEngine engine;

    LaunchTipsTask(LazOMListEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (!engine.isPageVisible()) {
            return;
        }

        // The instanceof test also fails for a null page, so no separate null check is needed.
        if (engine.getTradePage() instanceof ILazOMListPage) {
            engine.getTradePage().launchBusinessTips(null);
        }
    }
}
