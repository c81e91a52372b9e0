/*
 * Receives the outcome of the net load as a result and error pair. On success it loads native
 * libraries through MtopProvider and gives the net to the worker; on error it does nothing.
 */
package com.taobao.taopai.business.util;

import io.reactivex.functions.BiConsumer;

import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.recoder.FaceDetectWorker;

final class NetResultConsumer implements BiConsumer {
    final FaceDetectWorker worker;

    NetResultConsumer(FaceDetectWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void accept(Object result, Object error) {
        FaceDetectionNet net = (FaceDetectionNet) result;
        if (((Throwable) error) == null) {
            // A failure to load the native libraries is swallowed, and the net is still handed to
            // the worker.
            try {
                MtopProvider.loadNativeLibs();
            } catch (Throwable unused) {
            }
            this.worker.setFaceDetectionNet(net);
        }
    }
}
