package com.zalnotra.android.interaction.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A pausable countdown on the main thread: onTick about every second with the time left, onFinish
 * at the end. setTime changes the time left before a (re)start; pause keeps the time left.
 */
public abstract class CountDownTimer {
    private static final long TICK_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long leftMillis;
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The time left is recomputed from elapsedRealtime, so late ticks do not make the
            // countdown drift.
            leftMillis = endTime - SystemClock.elapsedRealtime();
            if (leftMillis <= 0) {
                leftMillis = 0;
                running = false;
                onFinish();
                return;
            }
            onTick(leftMillis);
            // The last wait is shortened. With 2500 ms left, onTick gets 2500, 1500 and 500, then
            // onFinish follows 500 ms later.
            handler.postDelayed(this, Math.min(TICK_MILLIS, leftMillis));
        }
    };

    public CountDownTimer(long millisInFuture) {
        this.leftMillis = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Sets the time left (used before start, e.g. to resume a saved countdown). */
    public final void setTime(long millisLeft) {
        this.leftMillis = millisLeft;
    }

    public final synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        // The end is fixed from the saved time left, so a paused timer resumes where it stopped.
        endTime = SystemClock.elapsedRealtime() + leftMillis;
        // Any queued tick is removed first, so only one tick chain runs.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Stops and keeps the time left, so start continues from there. */
    public final synchronized void pause() {
        if (running) {
            // Floored at 0, so pausing after the end keeps 0 and not a negative time.
            leftMillis = Math.max(0, endTime - SystemClock.elapsedRealtime());
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public final synchronized void cancel() {
        // Same as pause: the time left is kept and start resumes from it.
        pause();
    }

    public final boolean isRunning() {
        return running;
    }

    /** The time left in milliseconds. */
    public final long getLeftTime() {
        // While running the time left is computed live. When stopped it is the saved value.
        return running ? Math.max(0, endTime - SystemClock.elapsedRealtime()) : leftMillis;
    }
}
