/*
 * Dispatches events in memory to registered listeners, and every method locks on the instance.
 * dispatch stores sticky events and then calls each listener on a copy of the list. addListener
 * registers a listener and replays to it every stored sticky event in arrival order.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.event.EventListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventChannel implements EventDispatcher2 {
    /**
     * Only grows: no method here removes a sticky event, so each later listener receives all of
     * them.
     */
    private ArrayList stickyEvents;

    @Override
    public final void removeListener(EventListener listener) {
        synchronized (this) {
            listeners.remove(listener);

            return;
        }
    }

    private ArrayList listeners;

    @Override
    public final void dispatch(Event event) {
        synchronized (this) {
            if (event.isSticky) {
                stickyEvents.add(event);
            }

            try {
                // Iterating a copy lets a listener add or remove listeners during delivery. An
                // exception from one listener stops delivery to the rest and is discarded.
                for (Iterator iterator = (new ArrayList(listeners)).iterator(); iterator.hasNext(); ) {
                    EventListener eventListener = (EventListener) iterator.next();
                    eventListener.onEvent(event);
                }
            } catch (Exception exception) {

            }

            return;
        }
    }


    public EventChannel() {
        listeners = new ArrayList();
        stickyEvents = new ArrayList();
    }

    @Override
    public final void addListener(EventListener listener) {
        synchronized (this) {
            listeners.add(listener);
            // The replay call sits in the loop's update clause. Unlike in dispatch, an exception
            // here reaches the caller.
            for (Iterator iterator = (new ArrayList(stickyEvents)).iterator();
                 iterator.hasNext(); listener.onEvent((Event) iterator.next())) ;

            return;
        }
    }
}
