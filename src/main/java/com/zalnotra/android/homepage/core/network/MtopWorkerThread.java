/*
 * Lazy singleton, built through a holder class, that owns one HandlerThread and a Handler on its
 * looper for work off the main thread.
 */
package com.zalnotra.android.homepage.core.network;

import android.os.Handler;
import android.os.HandlerThread;

public final class MtopWorkerThread {

    HandlerThread thread;
    Handler handler;

    /**
     * If creating or starting the thread throws, thread is reset to null and handler may stay
     * null, so getHandler can return null.
     */
    MtopWorkerThread() {
        if (thread == null) {
            try {
                thread = new HandlerThread("LazHomeMtopThread");
                thread.start();
                handler = new Handler(thread.getLooper());
            } catch (Throwable e) {
                thread = null;
            }
        }
    }

    public static MtopWorkerThread getInstance() {
        return SingletonHolder.instance;
    }

    public final Handler getHandler() {
        return handler;
    }

    private static final class SingletonHolder {
        public static final MtopWorkerThread instance = new MtopWorkerThread();
    }

}
