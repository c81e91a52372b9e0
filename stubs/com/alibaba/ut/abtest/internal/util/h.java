// Stand-in for the UT A/B test SDK's thread helper (named h by its callers): d(task) runs the
// task on the main thread (at once when already there); a(task) runs it on a background thread.
package com.alibaba.ut.abtest.internal.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class h {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "abtest-worker");
        t.setDaemon(true);
        return t;
    });

    public static void a(Runnable task) {
        if (task != null) {
            BACKGROUND.execute(task);
        }
    }

    public static void d(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
