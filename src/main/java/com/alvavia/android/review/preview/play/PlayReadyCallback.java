/*
 * Defers video playback until a feature install finishes: VideoPlayManager.bindMedia hands it a
 * container and media entity, and onSuccess posts a ShowVideoRunnable to the UI handler, which
 * reads these fields to start playback. Error and progress reports are ignored, so a failed
 * install leaves the container without a video.
 */
package com.alvavia.android.review.preview.play;

import android.app.Activity;
import android.view.ViewGroup;

import com.alvavia.android.review.preview.model.entity.ReviewMediaEntity;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.threadpool.TaskExecutor;

final class PlayReadyCallback implements DownloadCallback {
    final VideoPlayManager manager;
    final ViewGroup group;
    final ReviewMediaEntity entity;

    PlayReadyCallback(VideoPlayManager statusListener, ViewGroup group, ReviewMediaEntity mediaEntity) {
        this.manager = statusListener;
        this.group = group;
        this.entity = mediaEntity;
    }

    @Override
    public final Activity getContext() {
        return null;
    }

    @Override
    public final void onSuccess(String path) {
        // The path argument is not used; the posted runnable takes all its data from this
        // callback's fields.
        TaskExecutor.getUiHandler().post(new ShowVideoRunnable(this));
    }

    @Override
    public final void onError(String path, int error, String errorMsg) {
    }

    @Override
    public final void onProgress(String path, int progress) {
    }
}
