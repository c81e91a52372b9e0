// Stand-in for DinamicX's DXRunnableManager: runs a task on the main thread.
package com.taobao.android.dinamicx.thread;

import android.os.Handler;
import android.os.Looper;

public final class DXRunnableManager {
    private static volatile Handler mainHandler;

    private DXRunnableManager() {
    }

    public static void runOnUIThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
