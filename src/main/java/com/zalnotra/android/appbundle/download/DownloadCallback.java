/*
 * Receives a file's download progress, success, or error code and message, and supplies an
 * Activity.
 */
package com.zalnotra.android.appbundle.download;

import android.app.Activity;

public interface DownloadCallback {
    void onSuccess(String fileName);

    void onProgress(String fileName, int progress);

    void onError(String fileName, int errorCode, String errorMsg);

    public Activity getContext();
}
