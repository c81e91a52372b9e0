/*
 * Carries one decode request: its repository, compression mode, path and callback. When it runs,
 * it hands a DecodeTask to the worker pool.
 */
package com.zalnotra.android.screenshot;

import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * 压缩任务定义
 */
final class CompressTask implements Runnable {

    final ScreenshotRepository repository;
    final ScreenshotRepository.CompressionMode mode;
    final String path;
    final BitmapCallback callback;

    CompressTask(ScreenshotRepository repository, ScreenshotRepository.CompressionMode mode, String path, BitmapCallback callback) {
        this.repository = repository;
        this.mode = mode;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The decode runs as a separate DecodeTask, which reads all of its inputs back from this
        // object.
        TaskExecutor.executeOnPool((byte) 1, new DecodeTask(this));
    }
}
