/*
 * Posted to the UI thread when a picture fetch fails, and forwards the failure to the callback of
 * the loader that started the fetch.
 */
package com.zalnotra.android.search.similar.view;

final class FailedCallbackRunnable implements Runnable {

    final PictureLoader.FailListener callback;

    FailedCallbackRunnable(PictureLoader.FailListener failListener) {
        callback = failListener;
    }

    @Override
    public final void run() {
        callback.pictureLoader.callback.onFailed();
    }

}
