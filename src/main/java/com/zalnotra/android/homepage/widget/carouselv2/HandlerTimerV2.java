package com.zalnotra.android.homepage.widget.carouselv2;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task again and again on the main thread, once every interval, until stopped. Used by the
 * home page carousels and label switchers to flip to the next item.
 */
public class HandlerTimerV2 {
    /**
     * Tied to the main looper, so the task runs on the main thread whichever thread created the
     * timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private long interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already taken from the queue when stop() was called ends here.
            if (!running) {
                return;
            }
            task.run();
            // The task may call stop() itself; checking again keeps it from being rescheduled.
            if (running) {
                // The interval is read at each tick, so setInterval takes effect from the next
                // scheduling. An already pending tick keeps the old delay.
                handler.postDelayed(this, interval);
            }
        }
    };

    public HandlerTimerV2(Runnable task, long interval) {
        this.task = task;
        this.interval = interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Starts the timer: the task first runs one interval from now. A running timer restarts. */
    public void start() {
        // Removing a pending tick first keeps a restart from running two chains at double the
        // rate.
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    /** Same as {@link #start()}. */
    public void b() {
        start();
    }

    /** Same as {@link #stop()}. */
    public void c() {
        stop();
    }
}
