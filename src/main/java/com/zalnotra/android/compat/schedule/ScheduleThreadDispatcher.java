/*
 * A lazily created singleton that runs work on a dedicated HandlerThread or on the main thread.
 * Work runs inline when the caller is already on the target thread and is posted to the matching
 * Handler otherwise.
 */
package com.zalnotra.android.compat.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ScheduleThreadDispatcher {
    HandlerThread workerThread;
    Handler workerHandler;
    Handler mainHandler;

    /**
     * If starting the thread fails, workerThread is set back to null. The handlers keep whatever
     * had been assigned before the failure.
     */
    ScheduleThreadDispatcher() {
        if (workerThread == null) {
            try {
                workerThread = new HandlerThread("LazScheduleThread");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
                mainHandler = new Handler(Looper.getMainLooper());
            } catch (Throwable ignored) {
                workerThread = null;
            }
        }
    }

    public static ScheduleThreadDispatcher getInstance() {
        return ScheduleThreadHolder.INSTANCE;
    }

    public final void runOnWorkerThread(Runnable runnable) {
        // Comparing against the HandlerThread itself means a call made from a worker task runs
        // immediately rather than after queued work.
        if (Thread.currentThread() == workerThread) {
            runnable.run();
        } else {
            workerHandler.post(runnable);
        }
    }

    public final void runOnMainThread(Runnable runnable) {
        // Main-thread callers run the runnable synchronously; all other callers post it to the
        // main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // Holder idiom: the dispatcher is created lazily on first access
    private static final class ScheduleThreadHolder {
        public static final ScheduleThreadDispatcher INSTANCE = new ScheduleThreadDispatcher();
    }
}
