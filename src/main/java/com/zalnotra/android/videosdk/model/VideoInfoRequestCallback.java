/*
 * Passes the VideoInfoRpc result back to its VideoInfoLoader. On success it stores the response
 * data on the loader, caches it under the requested URL and calls the loader's callback. On error
 * it only forwards to the callback.
 */
package com.zalnotra.android.videosdk.model;

import com.zalnotra.android.videosdk.manager.CacheManager;
import com.zalnotra.android.videosdk.rpc.VideoInfoRpc;
import com.zalnotra.android.videosdk.rpc.response.GetVideoInfoResponse;

final class VideoInfoRequestCallback implements VideoInfoRpc.ResultListener {

    final VideoInfoLoader loader;
    final String url;

    VideoInfoRequestCallback(VideoInfoLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public final void onSuccess(Object response) {
        // The cast expects the RPC to pass a GetVideoInfoResponse; any other type throws
        // ClassCastException here.
        GetVideoInfoResponse response_ = (GetVideoInfoResponse) response;
        loader.videoInfo = response_.getData();
        CacheManager.getInstance().cacheVideoInfo(url, loader.videoInfo);
        if (loader.callback != null) {
            loader.callback.onSuccess();
        }
    }

    @Override
    public final void onError() {
        loader.getClass();
        if (loader.callback != null) {
            loader.callback.onError();
        }
    }

}
