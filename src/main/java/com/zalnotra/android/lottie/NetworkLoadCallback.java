/*
 * Receives the network result for one view, along with its load start time. On success it parses
 * on the calling thread, as zip or JSON according to the view's isZipped flag, then posts applying
 * the result and setting loaded to the UI thread. A parse exception posts a failure notice
 * instead. On error it posts clearing loaded, showing the error image if one was set, and
 * notifying failure.
 */
package com.zalnotra.android.lottie;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.barrier.BarrierLogger;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.lottie.network.LazLottieRequestBuilder;
import com.zalnotra.android.lottie.network.LazResponseData;
import com.zalnotra.android.threadpool.TaskExecutor;

final class NetworkLoadCallback implements LazLottieRequestBuilder.RequestCallback {

    final LazLottieAnimationView view;
    final long start;

    NetworkLoadCallback(LazLottieAnimationView view, long start) {
        this.view = view;
        this.start = start;
    }

    @Override
    public void onSuccess(final LazResponseData data) {
        StringBuilder builder = UtTrackHelper.newBuilder("fetch data from net success and cost: ");
        builder.append(System.currentTimeMillis() - start).append(", contain Image is ");
        BarrierLogger.appendAndLog(builder, view.isZipped, "LazLottieInfo");

        // A null entity from either parser, such as JSON without a composition, posts nothing: no
        // animation, no failure callback, and loaded unchanged.
        try {
            if (!view.isZipped) {
                final LazLottieDataEntity entity = LazLottieAnimationView.parseJsonResponse(view, data);

                if (entity != null) {
                    TaskExecutor.postUi(new Runnable() {
                        @Override
                        public void run() {
                            view.setAndPlayAnimation(entity.getComposition());
                            // Set after the composition is applied, so later calls with the same
                            // URL are skipped.
                            view.loaded = true;
                        }
                    });
                }
            } else {
                final LazLottieDataEntity entity = LazLottieAnimationView.parseZipResponse(view, data);

                if (entity != null) {
                    TaskExecutor.postUi(new Runnable() {
                        @Override
                        public void run() {
                            LazLottieAnimationView.applyEntity(view, entity);
                            view.loaded = true;
                        }
                    });
                }
            }
        } catch (final Exception e) {
            // Reached by IOExceptions from reading JSON or from closing the zip stream, since
            // parseZipResponse catches everything else itself.
            AppLogger.logWarning("LazLottieInfo",  "Lottie parse occurs error: " + e.getMessage());

            TaskExecutor.postUi(new Runnable() {
                @Override
                public void run() {
                    LazLottieAnimationView.notifyLoadFailed(view);
                }
            });
        } finally {
            // The response is closed after the parsers have read it, whether parsing worked or
            // not.
            data.close();
        }
    }

    @Override
    public void onError(final Exception e) {
        AppLogger.logError("LazLottieInfo",  "fetch data from net error: " + e + ", and cost: " + (System.currentTimeMillis() - start) + ", contain Image: " + view.isZipped);

        TaskExecutor.postUi(new Runnable() {
            @Override
            public void run() {
                // Cleared so setLottieUrl will request the same URL again rather than skip it.
                view.loaded = false;

                // set error state
                if (view.errorImageResId != Integer.MIN_VALUE) {
                    view.setPlaceHoldImageResId(view.errorImageResId);
                }

                LazLottieAnimationView.notifyLoadFailed(view);
            }
        });
    }
}
