/*
 * Mutable event carrying an integer id, zero until setEventId is called.
 */
package com.zalnotra.core.eventbus.events;

public class Event {
    private int eventId;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

}
