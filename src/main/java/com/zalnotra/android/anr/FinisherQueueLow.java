/*
 * ConcurrentLinkedQueue counterpart of FinisherQueueHigh: add, remove and clear go to the wrapped
 * queue, while isEmpty is always true and poll always null, so draining loops see no tasks.
 */
package com.zalnotra.android.anr;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FinisherQueueLow<E> extends ConcurrentLinkedQueue<E> {

    private ConcurrentLinkedQueue<Runnable> mFinishers;

    public FinisherQueueLow(ConcurrentLinkedQueue<Runnable> q) {
        mFinishers = q;
    }

    @Override
    public boolean add(E object) {
        // An element that is not a Runnable throws ClassCastException here.
        return mFinishers.add((Runnable) object);
    }

    @Override
    public void clear() {
        mFinishers.clear();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public E poll() {
        return null;
    }

    @Override
    public boolean remove(Object object) {
        return mFinishers.remove(object);
    }

}
