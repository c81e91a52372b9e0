package com.taobao.taopai.business.util;

import android.content.Context;

import com.taobao.android.alinnkit.net.FaceDetectionNet;

import reactive.ResultEmitter;
import reactive.SubscribeHandler;

/**
 * Each subscription starts its own net preparation, and the emitter is handed to the callback that
 * later completes it.
 */
final class FaceDetectSource implements SubscribeHandler<FaceDetectionNet> {
    final Context context;
    final FaceDetectionNet.FaceDetectMode mode;
    final String modelName;

    FaceDetectSource(Context context, FaceDetectionNet.FaceDetectMode mode, String modelName) {
        this.context = context;
        this.mode = mode;
        this.modelName = modelName;
    }

    @Override
    public final void subscribe(ResultEmitter<FaceDetectionNet> observer) {
        FaceDetectionNet.prepareNet(this.context, this.mode, this.modelName, new FaceDetectCallback(observer));
    }
}
