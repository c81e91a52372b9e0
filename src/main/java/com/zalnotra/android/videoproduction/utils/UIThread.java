/*
 * Runs tasks on the main thread through a single Handler bound to the main Looper, either at once
 * or after a delay.
 */
package com.zalnotra.android.videoproduction.utils;

import android.os.Handler;
import android.os.Looper;

public final class UIThread {

    private UIThread() {
    }

    /**
     * Created at class load; posts from any thread run in order on the main thread.
     */
    private static final Handler sUIHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        sUIHandler.post(task);
    }

    public static void post(Runnable task, long delayInMillis) {
        sUIHandler.postDelayed(task, delayInMillis);
    }
}
