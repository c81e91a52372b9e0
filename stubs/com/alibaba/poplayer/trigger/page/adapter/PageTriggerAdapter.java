// Stand-in for PopLayer's page event store (com.alibaba.poplayer.trigger.page.adapter.PageTriggerAdapter):
// current and future trigger events, in memory.
package com.alibaba.poplayer.trigger.page.adapter;

import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;

import java.util.ArrayList;
import java.util.List;

public class PageTriggerAdapter {
    private static final PageTriggerAdapter INSTANCE = new PageTriggerAdapter();
    private final List<Event> current = new ArrayList<>();
    private final List<FutureEvent> future = new ArrayList<>();

    public static PageTriggerAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized List<Event> getCurrentEvents() {
        return new ArrayList<>(current);
    }

    public synchronized void addCurrentEvent(Event event) {
        if (event != null) {
            current.add(event);
        }
    }

    public synchronized void clearCurrentEvents() {
        current.clear();
    }

    public synchronized void addFutureEvent(FutureEvent event) {
        if (event != null) {
            future.add(event);
        }
    }

    public synchronized void removeFutureEvent(FutureEvent event) {
        future.remove(event);
    }

    public synchronized List<FutureEvent> getFutureEvents() {
        return new ArrayList<>(future);
    }
}
