package com.zalnotra.android.videosdk.preload;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the video preload futures registered per business id and remembers which videos were
 * already handed to a preload, so a player can tell whether its source is cached.
 */
public final class PreloadManager {

    /**
     * Video ids for the debug preload path of LazVideoView; none are configured in this build, so
     * that path skips the preload.
     */
    public static final String[] TEST_VIDEO_IDS = new String[4];

    /**
     * This is volatile for double-checked locking in getInstance, so other threads never see a
     * half-built manager.
     */
    private static volatile PreloadManager instance;

    /**
     * Preload futures by business id (LazVideoViewParams.preloadBusId).
     */
    public final ArrayMap<String, VideoPreLoadFuture> videoPreLoadFutureArrayMap = new ArrayMap<>();

    /**
     * The set is synchronized because preload may mark videos from any thread, and isPreloaded may
     * read them at the same time.
     */
    private final Set<String> preloaded = Collections.synchronizedSet(new HashSet<String>());

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when the given video id or source was handed to a preload before.
     */
    public boolean isPreloaded(String source) {
        // A null or empty source is never recorded, so it always answers false.
        return !TextUtils.isEmpty(source) && preloaded.contains(source);
    }

    /**
     * This is package-private, so only the preload classes can mark videos.
     */
    void markPreloaded(String source) {
        if (!TextUtils.isEmpty(source)) {
            preloaded.add(source);
        }
    }
}
