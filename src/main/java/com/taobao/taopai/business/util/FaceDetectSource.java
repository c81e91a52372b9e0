/*
 * Supplies the subscribe action of the Single built in FaceDetectLoader. Each subscription starts
 * a fresh preparation of the face-detection net with the stored context, mode and model name, and
 * FaceDetectCallback reports the outcome to that subscriber's emitter.
 */
package com.taobao.taopai.business.util;

import android.content.Context;

import com.taobao.android.alinnkit.net.FaceDetectionNet;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class FaceDetectSource implements SingleOnSubscribe<FaceDetectionNet> {
    final Context context;
    final FaceDetectionNet.FaceDetectMode mode;
    final String modelName;

    FaceDetectSource(Context context, FaceDetectionNet.FaceDetectMode mode, String modelName) {
        this.context = context;
        this.mode = mode;
        this.modelName = modelName;
    }

    @Override
    public final void subscribe(SingleEmitter<FaceDetectionNet> observer) {
        FaceDetectionNet.prepareNet(this.context, this.mode, this.modelName, new FaceDetectCallback(observer));
    }
}
