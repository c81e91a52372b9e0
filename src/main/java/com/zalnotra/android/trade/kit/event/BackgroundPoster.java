/*
 * Delivers posts one after another on a single executor task: enqueue submits this runnable only
 * when no task is running, and run drains the queue in order until it stays empty.
 * executorRunning, changed under this object's lock, is what prevents a second task from being
 * submitted while one is active.
 */
package com.zalnotra.android.trade.kit.event;

public final class BackgroundPoster implements Runnable {
    private final PendingPostQueue queue;
    private volatile boolean executorRunning;
    private final EventCenter eventCenter;

    BackgroundPoster(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
        queue = new PendingPostQueue();
    }

    public void enqueue(Event2 event, EventCallback callback, Subscription subscription) {
        PendingPost pendingPost = PendingPost.obtain(event, callback, subscription);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                eventCenter.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // pollOrWait waits up to one second for a new post, so posts that arrive
                    // within that window are served by the same task without resubmitting it.
                    PendingPost pendingPost = queue.pollOrWait();
                    if(pendingPost == null) {
                        // Polling again under the lock that enqueue uses means a post is either
                        // picked up here or arrives after executorRunning is cleared and starts a
                        // new task, so no post is left stranded.
                        synchronized (this) {
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    eventCenter.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                String threadName = Thread.currentThread().getName();
            }
        } finally {
            // Also clears the flag when an interrupt or any exception ends the loop, so the next
            // enqueue starts a fresh task.
            executorRunning = false;
        }
    }
}
