/*
 * Process-wide single background HandlerThread, with a Handler bound to its looper for posting
 * work off the main thread.
 */
package com.zalnotra.android.fastinbox.network;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 消息服务的工作线程
 */
public final class MsgRemoteThreadManager {
    private HandlerThread workerThread;
    private Handler workerHandler;

    MsgRemoteThreadManager() {
        try {
            workerThread = new HandlerThread("MsgRemoteThreadMgr");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        } catch (Throwable e) {
            workerThread = null;
        }
    }

    public static MsgRemoteThreadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * runs it only once.
     */
    private static final class SingletonHolder {
        public static final MsgRemoteThreadManager INSTANCE = new MsgRemoteThreadManager();
    }

    public final Handler getHandler() {
        return workerHandler;
    }
}
