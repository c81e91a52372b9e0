/*
 * Posted to the main handler after a successful decode; it passes the decoded bitmap to the
 * callback of the request that started it.
 */
package com.zalnotra.android.screenshot;

import com.taobao.pexode.PexodeResult;

final class DecodeSuccessCallback implements Runnable {

    final DecodeTask decodeTask;

    final PexodeResult result;

    DecodeSuccessCallback(DecodeTask decodeTask, PexodeResult result) {
        this.decodeTask = decodeTask;
        this.result = result;
    }

    @Override
    public final void run() {
        decodeTask.compressTask.callback.onBitmapReady(result.bitmap);
    }
}
