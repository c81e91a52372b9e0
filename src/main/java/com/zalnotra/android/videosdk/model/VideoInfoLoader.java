/*
 * Resolves a playable URL for a video reference. Strings classed as local files, http or rtmp pass
 * through unchanged. Other references are looked up in CacheManager and otherwise requested
 * through VideoInfoRpc; VideoInfoRequestCallback stores the answer in videoInfo, caches it and
 * notifies callback. getPlayUrl then picks one entry from the loaded resources list, depending on
 * Wi-Fi.
 */
package com.zalnotra.android.videosdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.videosdk.manager.CacheManager;
import com.zalnotra.android.videosdk.rpc.VideoInfoRpc;
import com.zalnotra.android.videosdk.rpc.callback.ActionCallback2;
import com.zalnotra.android.videosdk.rpc.model.VideoInfo;
import com.zalnotra.android.videosdk.rpc.model.VideoUrlItem;

import java.util.Collections;
import java.util.List;

public final class VideoInfoLoader {

    VideoInfo videoInfo;
    private VideoInfoRpc rpc;
    private Context context;
    ActionCallback2 callback;

    public VideoInfoLoader(Context context, ActionCallback2 callback) {
        this.context = context;
        this.callback = callback;
        rpc = new VideoInfoRpc();
    }

    /**
     * True when AppEnvironment classes the string as a local file path, an http URL or an rtmp
     * URL; such strings are used directly without a lookup.
     */
    public static boolean isUnsupportedUrl(String originalPlayUrl) {
        return AppEnvironment.isLocalFilePath(originalPlayUrl) || AppEnvironment.isHttpUrl(originalPlayUrl)
                || AppEnvironment.isRtmpUrl(originalPlayUrl);
    }

    /**
     * load data from cache or server
     *
     * @return true if a request to the server was started
     */
    public final boolean loadVideoInfo(String originalPlayUrl) {
        if (isUnsupportedUrl(originalPlayUrl)) {
            return false;
        }
        videoInfo = CacheManager.getInstance().getCachedVideoInfo(originalPlayUrl);
        // A cache hit counts only if it also yields a non-empty play URL; a cached entry without
        // resources falls through to a new request.
        if (videoInfo != null
                && !TextUtils.isEmpty(getPlayUrl(originalPlayUrl))) {
            return false;
        }
        // The result reaches videoInfo through VideoInfoRequestCallback, not through this return
        // value.
        rpc.requestVideoInfo(context, originalPlayUrl, false, false, false, new VideoInfoRequestCallback(this, originalPlayUrl));
        return true;
    }

    public final List<VideoUrlItem> getVideoUrlItems() {
        if (videoInfo == null) {
            return Collections.emptyList();
        }
        List<VideoUrlItem> urlItems = videoInfo.resources;
        if (urlItems != null) {
            return urlItems;
        }
        return Collections.emptyList();
    }

    /**
     * get play url
     *
     * @param originalPlayUrl original url
     * @return real url
     */
    public final String getPlayUrl(String originalPlayUrl) {
        if (isUnsupportedUrl(originalPlayUrl)) {
            return originalPlayUrl;
        }
        List<VideoUrlItem> videoUrlItems = getVideoUrlItems();
        if (videoUrlItems.size() <= 0) {
            return null;
        }
        // Off Wi-Fi the first resource is used and on Wi-Fi the last; with three items that is
        // index 0 off Wi-Fi and index 2 on Wi-Fi.
        int index = 0;
        if (AppEnvironment.isWifiConnected(context)) {
            index = videoUrlItems.size() - 1;
        }
        return videoUrlItems.get(index).getVideo_url();
    }

}
