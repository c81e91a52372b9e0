/*
 * Adapts the face-detection net's preparation callbacks to an RxJava single emitter, turning
 * failure into an error signal and success into a success signal that carries the net. Both paths
 * check disposal first, so nothing is emitted to a subscriber that has gone away.
 */
package com.taobao.taopai.business.util;

import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import io.reactivex.SingleEmitter;

final class FaceDetectCallback implements NetPreparedListener<FaceDetectionNet> {
    final SingleEmitter em;

    FaceDetectCallback(SingleEmitter em) {
        this.em = em;
    }

    @Override
    public final void onFailed(Throwable error) {
        if (!this.em.isDisposed()) {
            this.em.onError(error);
        }
    }

    @Override
    public final void onSucceeded(AliNNKitBaseNet baseNet) {
        FaceDetectionNet net = (FaceDetectionNet) baseNet;
        // Nobody is waiting any more, so the prepared net is freed right away.
        if (this.em.isDisposed()) {
            net.release();
        } else {
            this.em.onSuccess(net);
        }
    }
}
