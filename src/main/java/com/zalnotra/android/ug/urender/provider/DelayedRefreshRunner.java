/*
 * Runs a task on the main looper after a delay and reruns it at intervals that grow by 50 ms until
 * cancel is called.
 */
package com.zalnotra.android.ug.urender.provider;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public final class DelayedRefreshRunner implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is never reset, so the gaps between runs go 50, 100, 150 ms and so on, and a new
     * schedule after a cancel resumes from the last value.
     */
    private int intervalMillis = 50;

    private volatile boolean scheduled;

    @Nullable
    private Runnable task;

    public final void schedule(Runnable task) {
        scheduled = true;
        this.task = task;
        // Dropping any pending run keeps repeated schedules down to a single pending run.
        handler.removeCallbacks(this);
        handler.postDelayed(this, intervalMillis);
    }

    public final void cancel() {
        scheduled = false;
        task = null;
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        try {
            if (task == null) {
                return;
            }
            // If the task throws, the repost below is skipped and the chain stops.
            task.run();
            if (scheduled) {
                intervalMillis += 50;
                handler.postDelayed(this, intervalMillis);
            }
        } catch (Throwable throwable) {
            // ignored
        }
    }
}
