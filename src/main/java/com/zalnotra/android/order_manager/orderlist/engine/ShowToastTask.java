/*
 * Shows a toast on the engine's page when the delayed post fires, then marks it invalid so the
 * engine's check skips it if the same component returns.
 */
package com.zalnotra.android.order_manager.orderlist.engine;

import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;

final class ShowToastTask implements Runnable {
    final LazOMListEngine engine;
    final LazToastComponent toast;

    ShowToastTask(LazOMListEngine engine, LazToastComponent toast) {
        this.engine = engine;
        this.toast = toast;
    }

    @Override
    public final void run() {
        if (engine.getTradePage() != null) {
            engine.getTradePage().showToast(toast);
            toast.setInvalid(true);
        }
    }
}
