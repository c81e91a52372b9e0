/*
 * Handler that delivers posts on the looper it is given, which EventCenter sets to the main
 * looper. enqueue sends a message only when the handler is idle. handleMessage drains the queue
 * and, after a time budget, yields by sending a new message so other main-thread work can run
 * between batches. handlerActive records whether a message is pending or running.
 */
package com.zalnotra.android.trade.kit.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class MainThreadPoster extends Handler {

    private final PendingPostQueue queue;
    private final int maxMillisInsideHandler;
    private final EventCenter eventCenter;
    private boolean handlerActive;

    MainThreadPoster(EventCenter eventCenter, Looper looper) {
        super(looper);
        this.eventCenter = eventCenter;
        // Time budget per handler run: once delivery time reaches 10 ms, the loop posts a new
        // message and returns. For example, with posts taking 4 ms each, the third finishes at 12
        // ms, so a fourth waits for the next message.
        this.maxMillisInsideHandler = 10;
        queue = new PendingPostQueue();
    }

    public void enqueue(Event2 event, EventCallback callback, Subscription subscription) {
        PendingPost pendingPost = PendingPost.obtain(event, callback, subscription);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new RuntimeException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        boolean released = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    // Polling again under the lock that enqueue uses means a post added between
                    // the two polls is either delivered now or finds handlerActive false and sends
                    // a new message.
                    synchronized (this) {
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            released = true;
                            return;
                        }
                    }
                }
                eventCenter.invokeSubscriber(pendingPost);

                long timeInMethod = SystemClock.uptimeMillis() - started;
                if (timeInMethod >= maxMillisInsideHandler) {
                    if (!sendMessage(obtainMessage())) {
                        throw new RuntimeException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // If an exception ends the run, rescheduled is still false, so handlerActive becomes
            // false and the next enqueue sends a fresh message; after a normal reschedule it stays
            // true.
            if (!released) {
                handlerActive = rescheduled;
            }
        }
    }
}
