package com.zalnotra.android.videosdk.preload;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The preload queue of one business (registered in PreloadManager under its business id): the
 * videos asked for, in order, each recorded as preloaded with the manager.
 */
public class VideoPreLoadFuture {

    private final List<String> videoIds = new ArrayList<>();

    public void preload(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        synchronized (videoIds) {
            // A video asked for twice keeps its first place in the order.
            if (!videoIds.contains(videoId)) {
                videoIds.add(videoId);
            }
        }
        // It is marked again even when already queued; adding to a set twice changes nothing.
        PreloadManager.getInstance().markPreloaded(videoId);
    }
}
