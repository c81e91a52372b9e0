// Stand-in for Dinamic's HandlerTimer: runs a task every interval on the main thread.
package com.taobao.android.dinamic.view;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private long interval;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            task.run();
            handler.postDelayed(this, interval);
        }
    };

    public HandlerTimer(Runnable task, long interval) {
        this.task = task;
        this.interval = interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** starts */
    public void b() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, interval);
        }
    }

    /** stops */
    public void c() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
