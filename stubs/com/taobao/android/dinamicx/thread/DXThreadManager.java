// Stand-in for DinamicX's DXThreadManager: runs DinamicX's background tasks on one worker
// thread.
package com.taobao.android.dinamicx.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DXThreadManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dx-worker");
        t.setDaemon(true);
        return t;
    });

    private DXThreadManager() {
    }

    private static final java.util.concurrent.ScheduledExecutorService SCHEDULED =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "dx-timer");
                t.setDaemon(true);
                return t;
            });

    public static java.util.concurrent.ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULED;
    }

    public static void post(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
