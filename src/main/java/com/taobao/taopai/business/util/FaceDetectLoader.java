/*
 * Starts loading the video-mode face-detection net asynchronously and hands the result to a
 * FaceDetectWorker. FaceDetectSource, which begins preparation on subscribe, is wrapped in a
 * Single, and NetResultConsumer is subscribed to it through a BiConsumerSingleObserver. That
 * observer is returned so the caller can dispose it and abandon the load.
 */
package com.taobao.taopai.business.util;

import android.content.Context;

import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.recoder.FaceDetectWorker;

import io.reactivex.Single;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.plugins.RxJavaPlugins;

public final class FaceDetectLoader {
    public static BiConsumerSingleObserver loadFaceDetectionNet(Context context, FaceDetectWorker worker, String modelName) {
        FaceDetectionNet.FaceDetectMode mode = FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        // Only the application context goes to the source, so the caller's context is not held
        // while the net prepares.
        Context applicationContext = context.getApplicationContext();
        FaceDetectSource source = new FaceDetectSource(applicationContext, mode, modelName);
        Single single = RxJavaPlugins.onAssembly(new SingleCreate<>(source));
        NetResultConsumer consumer = new NetResultConsumer(worker);
        BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(consumer);
        // Subscribing here is what calls FaceDetectSource.subscribe and starts preparation.
        single.subscribe(observer);
        return observer;
    }
}
