/*
 * Wraps a deferred call to PreHotHelper.prepareWebView with the captured URL and force flag, so
 * the work can be handed to anything that runs a Runnable.
 */
package com.zalnotra.android.rocket.performance;

final class PreHotTask implements Runnable {
    final PreHotHelper helper;
    final boolean isForced;
    final String url;

    PreHotTask(PreHotHelper helper, boolean isForced, String url) {
        this.helper = helper;
        this.isForced = isForced;
        this.url = url;
    }

    @Override
    public final void run() {
        this.helper.prepareWebView(this.url, this.isForced);
    }
}
