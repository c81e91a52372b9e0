/*
 * Runnable that notifyEmpty posts with TaskExecutor.postUi to report a missing template through
 * the callback's onEmpty.
 */
package com.zalnotra.android.provider.poplayer;

final class EmptyNotifier implements Runnable {

    final XRenderTemplateDownloader.TemplateCallback callback;

    EmptyNotifier(XRenderTemplateDownloader.TemplateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onEmpty();
    }
}
