/*
 * Waits for a media source delivered as a Single and then runs a ThumbnailTask. The task samples
 * the configured number of thumbnails between 0 and the given duration at the target size, and
 * each bitmap is passed with its index to the listener through notifyProgress.
 */
package com.taobao.taopai.media;

import android.graphics.Bitmap;

import com.taobao.taopai.business.record.videopicker.ThumbnailTask;
import com.taobao.tixel.api.android.ThumbnailExtractor;
import com.taobao.tixel.android.media.MediaSource;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public final class ThumbnailProvider implements ThumbnailExtractor {
    private Single<MediaSource> source;
    private int count;
    private long startTime;
    private long endTime;
    private int targetSize;
    private ProgressListener listener;

    /**
     * Handed to ThumbnailTask as its callback; a bitmap is dropped when no listener is set.
     */
    final void notifyProgress(Bitmap bitmap, int index) {
    if (null != this.listener) {
        this.listener.onProgress(this, index, bitmap);
    }
}

    public final void setTargetSize(int targetSize) {
        this.targetSize = targetSize;
    }

    public final void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public final void setSource(Single<MediaSource> source) {
        this.source = source;
    }

    /**
     * Always resets the start to 0, so thumbnails span the whole duration.
     */
    public final void configure(int thumbnailCount, long duration) {
        this.startTime = 0;
        this.endTime = duration;
        this.count = thumbnailCount;
    }

    /**
     * The settings are read when the source emits, not at subscribe time. The returned observer
     * can be disposed to drop a pending result.
     */
    public final BiConsumerSingleObserver<MediaSource> subscribe() {
        Single<MediaSource> single = this.source;
        BiConsumer<MediaSource, Throwable> consumer = (source, err) -> {
        // When the Single fails, no task runs and nothing is reported to the listener.
        if (err == null) {
            final ThumbnailTask task = new ThumbnailTask(source, ThumbnailProvider.this.startTime, ThumbnailProvider.this.endTime, ThumbnailProvider.this.count, ThumbnailProvider.this.targetSize, ThumbnailProvider.this::notifyProgress);
            task.execute();
        }
    };
        BiConsumerSingleObserver<MediaSource> observer = new BiConsumerSingleObserver<>(consumer);
        single.subscribe(observer);
        return observer;
    }
}
