/*
 * Holds its target by weak reference so a subscriber does not keep the page alive; get returns
 * null once the target has been collected.
 */
package com.alvavia.android.pdp.core.eventbus;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakSubscriber<T> {

    final WeakReference<T> target;

    public WeakSubscriber(@NonNull T target) {
        this.target = new WeakReference<>(target);
    }

    public final T get() {
        final T t = target.get();
        if (t != null) {
            return t;
        }
        return null;
    }

}
