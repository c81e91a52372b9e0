/*
 * Event value handed to the template runtime. The constructor always calls super(EVENT_ID), so
 * every instance goes to the same bound handler, and only the name and arguments tell events
 * apart.
 */
package com.zalnotra.android.chameleon.bridge;

import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * A Chameleon event-center event re-posted into a template by FrameLayoutEventWidgetNode: the
 * event name and the arguments it was triggered with. Its id is the one the node's template binds
 * its observer handler to (EVENT_ID; the value the real templates use is not known here).
 */
public class ObserverEvent extends DXEvent {

    /**
     * String.hashCode is defined by the language, so this id stays the same on every run. The int
     * result is widened to long.
     */
    public static final long EVENT_ID = "onObserverEvent".hashCode();

    private final String eventName;
    private final Object[] eventArgs;

    // CTOR(java.lang.String,java.lang.Object[])
    public ObserverEvent(java.lang.String eventName, java.lang.Object[] eventArgs) {
        super(EVENT_ID);
        this.eventName = eventName;
        // The array is kept as given, not copied, so later changes by the caller show through
        // getEventArgs.
        this.eventArgs = eventArgs;
    }

    public String getEventName() {
        return eventName;
    }

    public Object[] getEventArgs() {
        return eventArgs;
    }
}
