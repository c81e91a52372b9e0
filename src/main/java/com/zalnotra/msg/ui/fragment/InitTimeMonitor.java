package com.zalnotra.msg.ui.fragment;

import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;

/**
 * Measures the chat page's start: from view creation until the main queue first goes idle, then
 * logs the time once and removes itself.
 */
final class InitTimeMonitor implements MessageQueue.IdleHandler {
    /**
     * elapsedRealtime at view creation; the end is read from the same clock.
     */
    final long startTime;

    InitTimeMonitor(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean queueIdle() {
        Log.i("MessageListFragment", "chat page init time: " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        // False removes the handler, so only the first idle is logged.
        return false;
    }
}
