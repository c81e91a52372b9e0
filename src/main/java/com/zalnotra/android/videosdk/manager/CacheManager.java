/*
 * Process-wide cache of VideoInfo keyed by a string id, reached through a lazily created
 * singleton. Entries sit behind SoftReferences in a ConcurrentHashMap, so the garbage collector
 * may clear one under memory pressure; the lookup then returns null, just as for a missing key.
 */
package com.zalnotra.android.videosdk.manager;

import com.zalnotra.android.videosdk.rpc.model.VideoInfo;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CacheManager {

    CacheManager() {
        new ArrayDeque<>();
        new ArrayDeque<>();
        new ThreadPoolExecutor(
                5,
                10,
                5000,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(5));
    }

    /**
     * Holder idiom: INSTANCE is created on the first access through getInstance, and class
     * initialization runs once even with concurrent callers.
     */
    private static final class SingletonHolder {
        private static CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance() {
        return CacheManager.SingletonHolder.INSTANCE;
    }

    public static class TLVideoViewState {
        public TaoLiveVideoView taoLiveVideoView;
        public int              state;
    }

    private ConcurrentHashMap<String, SoftReference<VideoInfo>> cache = new ConcurrentHashMap<>();

    public void cacheVideoInfo(String videoId, VideoInfo videoInfo) {
        // Putting the same id again replaces the earlier reference.
        cache.put(videoId, new SoftReference<>(videoInfo));
    }

    public VideoInfo getCachedVideoInfo(String videoId) {
        SoftReference<VideoInfo> softReference = cache.get(videoId);
        return softReference != null ? softReference.get() : null;
    }
}
