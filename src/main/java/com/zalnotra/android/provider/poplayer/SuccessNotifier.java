/*
 * Runnable that deliverTemplate posts with TaskExecutor.postUi. It hands a non-null result to
 * onSuccess and turns a null result, meaning a missing or unparsable template, into onEmpty.
 */
package com.zalnotra.android.provider.poplayer;

final class SuccessNotifier implements Runnable {

    final Object result;
    final XRenderTemplateDownloader.TemplateCallback callback;

    SuccessNotifier(Object result, XRenderTemplateDownloader.TemplateCallback callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object value = result;
        if (value != null) {
            callback.onSuccess(value);
        } else {
            callback.onEmpty();
        }
    }
}
