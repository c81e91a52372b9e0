/*
 * Posted to the main looper by PreRenderWebViewHandler, so waitUcCoreAndCreate runs on the main
 * thread with the handler's helper and URL.
 */
package com.zalnotra.android.rocket.performance;

final class PreRenderRetryTask implements Runnable {
    final PreRenderWebViewHandler handler;

    PreRenderRetryTask(PreRenderWebViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        PreRenderWebViewHandler self = this.handler;
        PreRenderHelper.waitUcCoreAndCreate(self.helper, self.url);
    }
}
