/*
 * Lazily creates, through the holder class, one started HandlerThread and a Handler on its looper.
 * If starting fails, the thread is cleared and getHandler returns null, which buildMtopBusiness in
 * LazMtopRequest handles by setting no handler.
 */
package com.zalnotra.android.component.recommend.network;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * mtop线程，单例。
 */
public final class MtopHandlerThread {
    HandlerThread thread;
    Handler handler;

    MtopHandlerThread() {
        if (thread == null) {
            try {
                thread = new HandlerThread("LazHomeMtopThread");
                thread.start();
                handler = new Handler(thread.getLooper());
            } catch (Throwable t) {
                thread = null;
            }
        }
    }

    public static MtopHandlerThread getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        public static final MtopHandlerThread INSTANCE = new MtopHandlerThread();
    }

    public final Handler getHandler() {
        return handler;
    }

}
