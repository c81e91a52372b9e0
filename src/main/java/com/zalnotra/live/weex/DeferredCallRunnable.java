/*
 * Runnable that, when run, calls resetToLive on the LazadaLiveEnv instance it was given when
 * constructed.
 */
package com.zalnotra.live.weex;

final class DeferredCallRunnable implements Runnable {
    final LazadaLiveEnv listener;

    DeferredCallRunnable(LazadaLiveEnv listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.resetToLive();
    }
}
