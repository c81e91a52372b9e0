/*
 * Runs each post on the EventCenter's executor: enqueue adds a PendingPost and submits this
 * runnable once per post, and each run takes one post from the queue and hands it to
 * invokeSubscriber. Runs and posts are paired one to one on a cached thread pool, so deliveries
 * can run in parallel and finish out of posting order.
 */
package com.zalnotra.android.trade.kit.event;

public final class AsyncPoster implements Runnable {
    private final PendingPostQueue queue;
    private final EventCenter eventCenter;

    AsyncPoster(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
        queue = new PendingPostQueue();
    }

    public void enqueue(Event2 event, EventCallback callback, Subscription subscription) {
        PendingPost pendingPost = PendingPost.obtain(event, callback, subscription);
        queue.enqueue(pendingPost);
        eventCenter.getExecutor().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventCenter.invokeSubscriber(pendingPost);
    }
}
