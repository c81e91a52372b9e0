/*
 * A Runnable preload job keyed by videoId. Equality and hashing use only the id, and run() reaches
 * startPreload only when state is 4.
 */
package com.zalnotra.android.videosdk.preload;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class PreLoadTask implements Runnable {

    public volatile String videoId;

    public volatile int index;
    private volatile int state;

    public PreLoadTask() {
        throw null;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Equal only when this task's videoId is non-empty and matches the other's, and index and
        // state are ignored.
        return obj instanceof PreLoadTask
                && !TextUtils.isEmpty(videoId)
                && videoId.equals(((PreLoadTask) obj).videoId);
    }

    @Override
    public final int hashCode() {
        String id = videoId;
        // A null id hashes to 0. Equal tasks share an id, so their hashes match.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public final void run() {
        Thread.currentThread().getName();
        if (state != 4) {
            state = 1;
            throw null;
        }
        Thread.currentThread().getName();
        startPreload();
    }

    private void startPreload() {

    }
}
