/*
 * Turns one video export into an RxJava Observable of the exporter's result string. subscribe
 * installs the completion, error and progress callbacks on the task's exporter and then starts it.
 * Completion records sizes and timing with PerformanceMonitor and SpmUtils, then emits the result
 * and completes. An error is emitted first and logged afterwards. Progress becomes a
 * non-decreasing percentage, which is passed to the task's upload listener.
 */
package com.zalnotra.android.videoproduction.service;

import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videosdk.monitor.PerformanceMonitor;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Bridges the exporter's callbacks into an emitter of the exported result string; subscribing
 * starts the export, so each subscription reruns it on the shared task exporter.
 */
class VideoExportOnSubscribe implements ObservableOnSubscribe<String> {
    final MultiMediaUploadTask task;
    final MediaUploadInfo mediaInfo;
    /**
     * Subtracted from System.currentTimeMillis(), so it must be a wall-clock timestamp in
     * milliseconds.
     */
    final long saveVideStartTime;
    final File originFile;
    /**
     * The export output. It may be null, and every size read checks that before touching it.
     */
    final File file;

    VideoExportOnSubscribe(MultiMediaUploadTask task, MediaUploadInfo mediaInfo, long saveVideStartTime, File originFile, File file) {
        this.task = task;
        this.mediaInfo = mediaInfo;
        this.saveVideStartTime = saveVideStartTime;
        this.originFile = originFile;
        this.file = file;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        // Each callback captures this emitter, so the exporter's events go to the subscriber whose
        // subscribe call installed them.
        task.exporter.setOnCompletionCallback(new OnEventCallback<CompositionExporter, String>() {
            @Override
            public void onEvent(CompositionExporter exporter, String result) {
                // One timestamp feeds both the monitor's consumeTime and the tracked "consume"
                // value, so the two agree.
                long currentTime = System.currentTimeMillis();
                int ratio = mediaInfo.getRatio();
                double consumeTime = currentTime - saveVideStartTime;
                double videoDuration = mediaInfo.getDuration();
                // Sizes are reported in KiB, e.g. a 2,097,152-byte file gives 2048.0; a missing
                // file reports 0.
                double originSize = originFile.exists() ? originFile.length() / 1024.0F : 0.0;

                PerformanceMonitor.commitSuccess("CompressVideoService", ratio, consumeTime, videoDuration, originSize,
                        file != null && file.exists() ? file.length() / 1024.0F : 0.0);
                PerformanceMonitor.log("CompressVideoService", "ratio: " + mediaInfo.getRatio());
                Map params = new HashMap();
                // Elapsed milliseconds since saveVideStartTime, sent as a string.
                params.put("consume", "" + (currentTime - saveVideStartTime));
                String size = "";
                float f = 0.0F;
                if (file != null && file.exists()) {
                    f = file.length() / 1024.0F;
                }

                // Appending a float to "" yields text such as "2048.0", or "0.0" when the output
                // file is absent.
                size = size + f;
                params.put("size", size);
                params.put("ratio", "" + mediaInfo.getRatio());
                // taskID is read from task.currentTask when the callback fires, not at
                // subscription time.
                params.put("taskID", String.valueOf(task.currentTask.getTaskID()));
                SpmUtils.trackClickEvent("uploadService", "/upload.video.service.compress.success.click", "a2a4p.uploadService", params);
                // The result is emitted before completion; the emitter signals nothing further
                // after onComplete.
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
        task.exporter.setOnErrorCallback(new OnEventCallback<CompositionExporter, Throwable>() {
            @Override
            public void onEvent(CompositionExporter exporter, Throwable throwable) {
                // The error is forwarded before the failure is logged, so subscribers learn of it
                // even if the tracking below throws.
                emitter.onError(throwable);
                // A null throwable is logged with the fixed text "export video error".
                PerformanceMonitor.commitFail("CompressVideoService", -1, throwable != null ? throwable.getMessage() : "export video error", null);
                Map params = new HashMap();
                String size = "";
                float f = 0.0F;
                if (file != null && file.exists()) {
                    f = file.length() / 1024.0F;
                }

                // The failure hit records the output size at the moment of failure, or "0.0" when
                // there is no file.
                size = size + f;
                params.put("size", size);
                params.put("ratio", "" + mediaInfo.getRatio());
                params.put("taskID", String.valueOf(task.currentTask.getTaskID()));
                SpmUtils.trackClickEvent("uploadService", "/upload.video.service.compress.failed.click", "a2a4p.uploadService", params);
            }
        });
        task.exporter.setOnProgressCallback(new OnProgressCallback<CompositionExporter>() {
            // High-water mark starting at 0, held by this callback object and so private to one
            // subscription.
            private int currentCompressProgress = 0;

            @Override
            public void onProgress(CompositionExporter compositionExporter, int i, float v) {
                // Converts the exporter position to a percentage of total duration, e.g. 4.5 of
                // 9.0 gives 50.
                int progress = Math.round(v / compositionExporter.getDuration() * 100.0F);
                // Only report progress that moves forward
                if (this.currentCompressProgress < progress) {
                    // For example, readings of 40, 38 and 55 leave the mark at 40, 40 and 55.
                    this.currentCompressProgress = progress;
                }

                // State 1 matches COMPRESS_VIDEO_STATE; the listener gets the highest percentage
                // seen so far, even when this call moved backwards.
                if (task.mediaUploadProcessListener != null) {
                    task.mediaUploadProcessListener.onProgress(1, task.currentTask.getTaskID(), this.currentCompressProgress);
                }

            }
        });
        // Callbacks are installed before the export starts so no early event is missed.
        task.exporter.start();
    }
}
