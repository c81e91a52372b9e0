/*
 * Runs tasks on one background HandlerThread, wrapping each so an Exception is reported through
 * ErrorReporter with the action name and type attached. All posts share that thread's queue, so
 * tasks run one at a time in the order they become due.
 */
package com.taobao.android.behavix.safe;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.mediaplay.ErrorReporter;

import java.util.HashMap;

public final class SafeRunner {
    private static HandlerThread handlerThread = new HandlerThread("UserActionHandlerThread");
    private static Handler handler;

    public SafeRunner() {
    }

    /**
     * The delay is always 1000 ms; errors are reported with empty action name and type.
     */
    public static void postDelayedSafe(Runnable runnabl) {
        SafeRunnable2 safeRunnable = new SafeRunnable2(runnabl);
        handler.postDelayed(safeRunnable, 1000L);
    }

    /**
     * classNam is not used; actionName and actionType only label the error report.
     */
    public static void postSafe(final Runnable runnable, final String classNam, final String actionType, final String actionName) {
        Runnable newRunnable = new Runnable() {
            public final void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    String stack = e.getStackTrace().toString();
                    SafeRunner.reportError(e, actionName, actionType);
                }

            }
        };
        handler.post(newRunnable);
    }

    public static void reportError(Exception error, String actionName, String actionType) {
        HashMap args = new HashMap();
        args.put("actionType", actionType);
        args.put("actionName", actionName);
        ErrorReporter.report(args, error);
    }

    static {
        // The thread must be started before getLooper is called, so this order cannot be swapped.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
