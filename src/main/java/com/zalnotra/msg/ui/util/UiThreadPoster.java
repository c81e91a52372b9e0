package com.zalnotra.msg.ui.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when already there, else posted to the main looper.
 */
public final class UiThreadPoster {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadPoster() {
    }

    public static void post(Runnable task) {
        // On the main thread the task runs before post returns; from any other thread it runs
        // later, in the looper's queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
