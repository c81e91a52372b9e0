/*
 * Bridges the uploader's listener interface a_2 to an UploadCallback. onStart, failure and success
 * are forwarded synchronously on whatever thread the uploader calls them from, while progress is
 * posted to the main thread through ProgressNotifier. Failures are wrapped in UploadTaskError and
 * successes are parsed into UploadTaskResult. The remaining overrides do nothing.
 */
package com.zalnotra.android.videoenable.module.upload;

import androidx.annotation.NonNull;

import com.zalnotra.android.videoenable.utils.MainThreadRunner;
import com.uploader.export.TaskError;
import com.uploader.export.a_2;
import com.uploader.export.b_2;
import com.uploader.export.f_2;

import java.util.Objects;

public final class UploadTaskListener implements a_2 {
    @NonNull
    final UploadCallback callback;

    public UploadTaskListener(@NonNull UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(f_2 task) {
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onStart() {
        this.callback.onStart();
    }

    @Override
    public final void b(f_2 task, TaskError taskError) {
        Objects.toString(task);
        Objects.toString(taskError);
        this.callback.onFailure(new UploadTaskError(taskError));
    }

    @Override
    public final void onProgress(int progress) {
        // Posting instead of calling directly is what makes progress, unlike the other events,
        // reach the callback on the main thread.
        MainThreadRunner.runOnMainThread(new ProgressNotifier(this, progress));
    }

    @Override
    public final void c(f_2 task) {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e(f_2 task, b_2 taskResult) {
        Objects.toString(task);
        Objects.toString(taskResult);
        // UploadTaskResult.create parses the result map; a missing or non-JSON business entry
        // leaves its mediaCloudFileId null and still reaches onSuccess.
        this.callback.onSuccess(UploadTaskResult.create(taskResult));
    }
}
