// Stand-in for the data-binding runtime's androidx.databinding.BaseObservable (the registry does not serve
// databinding-runtime). Keeps its property callbacks and tells each of them about a change.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class BaseObservable implements Observable {

    private final List<Observable.OnPropertyChangedCallback> callbacks =
            new ArrayList<Observable.OnPropertyChangedCallback>();

    public BaseObservable() {
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // A null callback is silently ignored in this stub, unlike the data-binding runtime, whose
        // callback registry throws IllegalArgumentException for it.
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** Tells every callback that all properties changed (field id 0). */
    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    /** Tells every callback that the property with this generated field id changed. */
    public void notifyPropertyChanged(int fieldId) {
        List<Observable.OnPropertyChangedCallback> copy;
        synchronized (callbacks) {
            if (callbacks.isEmpty()) {
                return;
            }
            copy = new ArrayList<Observable.OnPropertyChangedCallback>(callbacks);
        }
        for (Observable.OnPropertyChangedCallback callback : copy) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
