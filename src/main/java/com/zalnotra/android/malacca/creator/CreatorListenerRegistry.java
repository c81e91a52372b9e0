/*
 * Registry that is itself a typed holder and collects other holders as listeners in insertion
 * order.
 */
package com.zalnotra.android.malacca.creator;

import com.zalnotra.android.malacca.TypedHolder;

import java.util.ArrayList;

public final class CreatorListenerRegistry<T, DATA> implements TypedHolder<T, DATA> {
    private ArrayList listeners;

    public final void addListener(TypedHolder listener) {
        // Created on the first add and null before it; the same listener added twice appears twice
        // in the list.
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(listener);
    }
}
