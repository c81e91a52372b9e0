/*
 * Handler bound to whatever looper it is given; MessageCenter passes the main looper. Each handled
 * message reads the elapsed-realtime clock and takes at most one task from the pending queue.
 */
package com.zaldelio.android.silkroad.foundation.implement.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentLinkedQueue;

final class MainThreadMessageHandler extends Handler {

    private final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

    MainThreadMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        SystemClock.elapsedRealtime();
        final MessageTask task = (MessageTask) pending.poll();
        if (task != null) {
            throw null;
        }
    }
}
