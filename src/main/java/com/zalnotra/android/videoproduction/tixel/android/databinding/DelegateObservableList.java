/*
 * Reads go straight to the current delegate list, and changes are announced only when the owner
 * calls a notify method. Neither setDelegate nor a change to the delegate fires any event by
 * itself. Edits made through this list fail, since AbstractList's add, set and remove throw
 * UnsupportedOperationException.
 */
package com.zalnotra.android.videoproduction.tixel.android.databinding;

import androidx.databinding.ObservableList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * An observable view of a list that its owner keeps elsewhere (a directory's children, a query's
 * rows): the owner changes its list and calls notify*, and this tells the registered callbacks.
 */
public class DelegateObservableList<T> extends AbstractList<T> implements ObservableList<T> {

    private final ArrayList<OnListChangedCallback> callbacks = new ArrayList<>();

    private List<T> delegate = new ArrayList<>();

    /**
     * No callback is told of the swap; only a later notify call reports it.
     */
    public void setDelegate(List<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get(int index) {
        return delegate.get(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        // Null and an already registered callback are ignored, so each callback hears each
        // notification once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        callbacks.remove(callback);
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged() {
        // Iterates over a copy, so a callback can add or remove callbacks while it is being
        // notified without a ConcurrentModificationException.
        for (OnListChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onChanged(this);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged(int index) {
        for (OnListChangedCallback callback : new ArrayList<>(callbacks)) {
            // Reports one changed element: notifyChanged(3) gives onItemRangeChanged(this, 3, 1).
            callback.onItemRangeChanged(this, index, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyAdd(int start, int count) {
        for (OnListChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onItemRangeInserted(this, start, count);
        }
    }
}
