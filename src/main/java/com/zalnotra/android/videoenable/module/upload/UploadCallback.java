/*
 * Receives an upload's start, progress, success and failure events; UploadClient forwards them
 * here.
 */
package com.zalnotra.android.videoenable.module.upload;

public interface UploadCallback {
    void onStart();

    void onFailure(UploadTaskError error);

    void onSuccess(UploadTaskResult result);

    void onProgress(int progress);
}
