// Stand-in for PopLayer's delayed trigger event (com.alibaba.poplayer.trigger.FutureEvent).
package com.alibaba.poplayer.trigger;

public class FutureEvent {
    public Event event;
    public long triggerTime;

    public FutureEvent(Event event, long triggerTime) {
        this.event = event;
        this.triggerTime = triggerTime;
    }
}
