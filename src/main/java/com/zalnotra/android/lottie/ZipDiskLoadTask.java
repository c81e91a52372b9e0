/*
 * Background task for zip URLs. It loads cached archive bytes from the view's disk cache, unzips
 * them into a new entity with parseZipEntries, and posts applyEntity to the UI thread. With no
 * disk cache or no cached bytes it goes to the network instead.
 */
package com.zalnotra.android.lottie;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

final class ZipDiskLoadTask implements Runnable {
    final LazLottieAnimationView view;

    ZipDiskLoadTask(LazLottieAnimationView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.diskCache != null) {
            final byte[] data = view.diskCache.load(view.lottieUrl);

            if (data == null) {
                AppLogger.logInfo("LazLottieInfo", "fetch lottie with images from disk is null and fetch from net directly");
                LazLottieAnimationView.fetchFromNetwork(view, view.lottieUrl);
            } else {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                final LazLottieDataEntity entity = new LazLottieDataEntity();
                ZipInputStream stream = null;
                // Any Throwable while unzipping ends the task with no network retry, no failure
                // callback and no error image.
                try {
                    stream = new ZipInputStream(bais);
                    LazLottieAnimationView.parseZipEntries(entity, stream);
                } catch (Throwable e) {
                    e.getMessage();
                    return;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.getMessage();
                        }
                    }
                }

                // The entity is posted even when the archive held no data.json;
                // setAndPlayAnimation then gets a null composition and only logs. Disk hits are
                // not added to the memory cache here.
                AppLogger.logInfo("LazLottieInfo", "fetch lottie with images in disk");
                TaskExecutor.postUi(new Runnable() {
                    @Override
                    public void run() {
                        LazLottieAnimationView.applyEntity(view, entity);
                    }
                });
            }
        } else {
            LazLottieAnimationView.fetchFromNetwork(view, view.lottieUrl);
        }
    }
}
