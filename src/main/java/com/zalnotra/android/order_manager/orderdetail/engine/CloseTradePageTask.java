/*
 * Closes the engine's trade page when run, but only if the engine is still active when the delayed
 * task fires.
 */
package com.zalnotra.android.order_manager.orderdetail.engine;

final class CloseTradePageTask implements Runnable {

    private final LazOMDetailEngine engine;

    CloseTradePageTask(LazOMDetailEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        if (engine.isActive()) {
            engine.getTradePage().close();
        }
    }
}
