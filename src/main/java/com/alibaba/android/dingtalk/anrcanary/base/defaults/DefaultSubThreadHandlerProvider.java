/*
 * Lazily starts one background HandlerThread and builds a Handler on its looper, shared through
 * the getInstance singleton. The first getHandler call starts the thread; later calls return the
 * same Handler.
 */
package com.alibaba.android.dingtalk.anrcanary.base.defaults;

import android.os.Handler;
import android.os.HandlerThread;

public final class DefaultSubThreadHandlerProvider implements SubThreadHandlerProvider {

    private static final class SingletonHolder {
        private static final DefaultSubThreadHandlerProvider INSTANCE = new DefaultSubThreadHandlerProvider();
    }

    public static DefaultSubThreadHandlerProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private volatile Handler handler;

    private volatile HandlerThread handlerThread;

    DefaultSubThreadHandlerProvider() { }

    public final Handler getHandler() {
        // Double-checked locking: the volatile fields let the unlocked check see a fully published
        // Handler, and the second check under the lock stops two racing callers from starting two
        // threads.
        if (handlerThread == null || handler == null) {
            synchronized (this) {
                if (handlerThread == null || handler == null) {
                    handlerThread = new HandlerThread("ANRCanary-HandleThread");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }
}
