// Stand-in for the data-binding runtime's androidx.databinding.ObservableArrayList: an ArrayList that tells
// its list callbacks about every insert, change and removal.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {

    private final transient List<ObservableList.OnListChangedCallback> listeners =
            new ArrayList<ObservableList.OnListChangedCallback>();

    public ObservableArrayList() {
    }

    @Override
    public void addOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> listener) {
        // A null listener is silently ignored in this stub, unlike the data-binding runtime, whose
        // list change registry throws IllegalArgumentException for it.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notifyAdd(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notifyAdd(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            notifyAdd(oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            notifyAdd(index, collection.size());
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            notifyRemove(0, oldSize);
        }
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notifyRemove(index, 1);
        return removed;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T object) {
        T old = super.set(index, object);
        List<ObservableList.OnListChangedCallback> copy = copyListeners();
        for (ObservableList.OnListChangedCallback listener : copy) {
            listener.onItemRangeChanged(this, index, 1);
        }
        return old;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        if (toIndex > fromIndex) {
            notifyRemove(fromIndex, toIndex - fromIndex);
        }
    }

    private List<ObservableList.OnListChangedCallback> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<ObservableList.OnListChangedCallback>(listeners);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyAdd(int start, int count) {
        // The loop runs over a snapshot, so a listener removed during this notification is still
        // called in this stub, whereas the library's callback registry skips callbacks removed
        // mid-notification.
        for (ObservableList.OnListChangedCallback listener : copyListeners()) {
            listener.onItemRangeInserted(this, start, count);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyRemove(int start, int count) {
        for (ObservableList.OnListChangedCallback listener : copyListeners()) {
            listener.onItemRangeRemoved(this, start, count);
        }
    }
}
