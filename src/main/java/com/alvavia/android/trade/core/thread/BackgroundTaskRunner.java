package com.alvavia.android.trade.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the trade pages' background work (prerender cache reads and writes) on one background
 * thread, in the order it was given; the thread stops when idle and starts again on demand.
 */
public final class BackgroundTaskRunner {
    private static final ExecutorService EXECUTOR;

    static {
        // One thread and an unbounded queue: tasks run one at a time in submission order and are
        // never rejected for lack of room.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "trade-background");
                    // Daemon, so a pending task never keeps the process alive.
                    thread.setDaemon(true);
                    return thread;
                });
        // The single thread ends after 30 s idle; the next task starts a new one.
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    private BackgroundTaskRunner() {
    }

    public static void execute(Runnable task) {
        // A null task is dropped instead of reaching execute.
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
