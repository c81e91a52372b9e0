package com.zalnotra.live.utils;

import android.os.Message;

/**
 * Work done when a message posted to a DelayedCallbackHandler arrives.
 */
public interface MessageCallback {
    /**
     * Runs on the main thread when the handler delivers msg.
     */
    void handleMessage(Message msg);
}
