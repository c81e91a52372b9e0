/*
 * Posted to the main handler when decoding fails; it reports null to the request's callback.
 */
package com.zalnotra.android.screenshot;

final class DecodeFailureCallback implements Runnable {

    final DecodeTask decodeTask;

    DecodeFailureCallback(DecodeTask decodeTask) {
        this.decodeTask = decodeTask;
    }

    @Override
    public final void run() {
        decodeTask.compressTask.callback.onBitmapReady(null);
    }
}
