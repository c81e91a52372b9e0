/*
 * Runnable that hands one progress value to a listener's callback; UploadTaskListener posts it
 * through MainThreadRunner.runOnMainThread.
 */
package com.zalnotra.android.videoenable.module.upload;

final class ProgressNotifier implements Runnable {
    final UploadTaskListener listener;
    final int            progress;

    ProgressNotifier(UploadTaskListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.listener.callback.onProgress(this.progress);
    }
}
