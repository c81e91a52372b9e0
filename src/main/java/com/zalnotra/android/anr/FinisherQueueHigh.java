package com.zalnotra.android.anr;

import java.util.LinkedList;

/**
 * add, clear and remove reach the wrapped list, but isEmpty always reports true and poll always
 * returns null, so nothing is drained through this view.
 */
public class FinisherQueueHigh<E> extends LinkedList<E> {

    private LinkedList<Runnable> mFinishers;

    public FinisherQueueHigh(LinkedList<Runnable> q) {
        mFinishers = q;
    }

    @Override
    public boolean add(E object) {
        // An element that is not a Runnable fails here with ClassCastException.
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
