/*
 * Blurs one bitmap off the main thread and hands the result back on it. ImageBlur.asyncBlur builds
 * this task from a radius, a bitmap and a callback, then submits it to its thread pool. run calls
 * ImageBlur.fastBlur and posts callback.onBlurred to a Handler on the main Looper. If the blur
 * throws, the original bitmap is posted instead and AggregateMonitor.triggerDebugHookSafe is
 * called.
 */
package com.zalnotra.android.rocket.pha.core.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;

final class BlurTask implements Runnable {

    final int radius;

    final ImageBlur.BlurCallback callback;

    final Bitmap bitmap;

    BlurTask(int radius, Bitmap bitmap, ImageBlur.BlurCallback callback) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.radius = radius;
    }

    @Override
    public void run() {
        // With no callback the task does nothing, not even the blur.
        if (callback != null) {
            try {
                final Bitmap blurred = ImageBlur.fastBlur(bitmap, radius);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onBlurred(blurred);
                    }
                };

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(runnable);
            } catch (Exception e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onBlurred(bitmap);
                    }
                };

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(runnable);
                AggregateMonitor.triggerDebugHookSafe();
            }
        }
    }
}
