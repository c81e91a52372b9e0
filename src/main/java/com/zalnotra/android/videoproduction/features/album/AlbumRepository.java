/*
 * Loads one page of local videos on AsyncTask's shared thread pool and reports to the callback on
 * the main thread. On success it passes the scanned list, which is null for an empty page; if the
 * task is cancelled it passes a RuntimeException. Each call starts its own task, so pages
 * requested close together may run in parallel.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnotra.android.videoproduction.base.Callback;

import java.util.List;

public class AlbumRepository {
    public void getLocalVideos(Context context, int page, final Callback<List<VideoInfo>> callback) {
        new LocalVideoScannerTask(context, page) {
            @Override
            protected void onCancelled() {
                super.onCancelled();
                if (callback != null) {
                    callback.onError(new RuntimeException("Cancelled"));
                }
            }

            @Override
            protected void onPostExecute(List<VideoInfo> allImages) {
                super.onPostExecute(allImages);
                if (callback != null) {
                    callback.onSuccess(allImages);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
