/*
 * Forwards each image finished or failed callback unchanged to the ImageStatsDispatcher singleton;
 * LazadaImageFlowMonitor reaches it through the holder instance.
 */
package com.zalnotra.android.phenix;

import androidx.annotation.NonNull;

import com.taobao.phenix.request.ImageStatistics;

public final class ImageStatsBridge implements ImageStatsListener {

    /**
     * The holder idiom creates INSTANCE when this nested class is first used, and JVM class
     * initialisation makes that happen once.
     */
    static final class BridgeInstanceHolder {
        static final ImageStatsBridge INSTANCE = new ImageStatsBridge();
    }

    @Override
    public final void onImageFinished(@NonNull String url, String bid, @NonNull ImageStatistics stat) {
        ImageStatsDispatcher.DispatcherInstanceHolder.INSTANCE.onImageFinished(url, bid, stat);
    }

    @Override
    public final void onImageFailed(@NonNull String url, String bid, @NonNull ImageStatistics stat) {
        ImageStatsDispatcher.DispatcherInstanceHolder.INSTANCE.onImageFailed(url, bid, stat);
    }

    ImageStatsBridge() {
    }
}
