/*
 * Drains a private blocking queue on whichever thread calls run; interruption during the wait also
 * ends the loop quietly.
 */
package com.zaldelio.android.silkroad.foundation.implement.message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued message tasks until the queue stays empty for one second.
 */
public final class MessageDispatchLoop implements Runnable {

    private final LinkedBlockingQueue<MessageTask> queue = new LinkedBlockingQueue<>();

    MessageDispatchLoop() {
    }

    @Override
    public final void run() {
        try {
            while (true) {
                // The timed poll returns null once 1000 ms pass with no task, which breaks the
                // loop; a blocking take would never return on an idle queue.
                final MessageTask task = queue.poll(1000, TimeUnit.MILLISECONDS);
                if (task == null) {
                    break;
                }
                task.execute();
            }

        } catch (InterruptedException ex) {
            Thread.currentThread().getName();
        }
    }
}
