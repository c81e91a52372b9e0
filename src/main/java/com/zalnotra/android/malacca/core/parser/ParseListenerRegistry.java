/*
 * Registry that is itself a parse listener and keeps added listeners in a list in the order added.
 */
package com.zalnotra.android.malacca.core.parser;

import java.util.ArrayList;

public final class ParseListenerRegistry<RAW, ELEMENT> implements ParseListener<RAW, ELEMENT> {
    private ArrayList listeners;

    public final void addListener(ParseListener listener) {
        // The list is created on the first add and stays null before it; a listener added twice is
        // stored twice.
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(listener);
    }
}
