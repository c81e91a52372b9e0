package com.zalnotra.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that hands each message to its callback, e.g. to close a popup after a
 * delay.
 */
public class DelayedCallbackHandler extends Handler {

    private final MessageCallback callback;

    public DelayedCallbackHandler(MessageCallback callback) {
        // The main looper makes the callback run on the main thread, whichever thread built the
        // handler.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // The callback must be non-null when a message arrives.
        callback.handleMessage(msg);
    }
}
