/*
 * Wraps the container passed to its constructor and offers nothing beyond that.
 */
package com.zalnotra.android.malacca.event;

import com.zalnotra.android.malacca.IContainer;

public final class EventDispatcher {

    private IContainer container;

    public EventDispatcher(IContainer container) {
        this.container = container;
    }



}
