/*
 * Runs off the UI thread for plain (non-zip) Lottie URLs. It reads the view's disk cache, decodes
 * the cached bytes as UTF-8 JSON into a composition, and posts playback to the UI thread. With no
 * disk cache, no cached bytes, or nothing parsed, it hands the URL to the network fetch instead.
 */
package com.zalnotra.android.lottie;

import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.threadpool.TaskExecutor;

final class DiskLoadTask implements Runnable {

    final LazLottieAnimationView view;

    DiskLoadTask(LazLottieAnimationView view) {
        this.view = view;
    }

    @Override
    public final void run() {

        // A null disk cache skips straight to the network fetch at the end.
        if (view.diskCache != null) {
            final byte[] data = view.diskCache.load(view.lottieUrl);

            LottieComposition composition = null;
            if (data == null) {
                AppLogger.logWarning("LazLottieInfo", "cache data is null");
            } else {
                try {
                    String json = new String(data, "utf-8");
                    if (!TextUtils.isEmpty(json)) {
                        composition = com.airbnb.lottie.LottieCompositionFactory.fromJsonStringSync(json, null).getValue();
                    }
                } catch (Exception e) {
                    ReviewUtils.logException("parse data from disk occurs error: ", e, "LazLottieInfo");

                }
            }

            // Only a parsed composition returns early. A null here, from missing bytes, empty text
            // or a caught parse exception, falls through to the network.
            if (composition != null) {
                AppLogger.logInfo("LazLottieInfo", "fetch single lottie in disk");
                final LottieComposition result = composition;

                TaskExecutor.postUi(new Runnable() {
                    @Override
                    public void run() {
                        view.setAndPlayAnimation(result);
                    }
                });
                return;
            }
        }

        LazLottieAnimationView.fetchFromNetwork(view, view.lottieUrl);
    }
}
