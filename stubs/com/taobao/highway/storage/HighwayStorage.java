// Stand-in for com.taobao.highway.storage.HighwayStorage: in-memory per-event buffer with a "sending" mark.
package com.taobao.highway.storage;

import com.taobao.highway.bean.HighwayEventBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class HighwayStorage {
    private final int maxPerEvent;
    private final Map<String, LinkedList<HighwayEventBean>> events = new HashMap<>();
    private final Set<String> sending = new HashSet<>();

    public HighwayStorage() {
        this(0);
    }

    /** maxPerEvent: oldest events are dropped past this many per event name; 0 or less keeps all. */
    public HighwayStorage(int maxPerEvent) {
        this.maxPerEvent = maxPerEvent;
    }

    public synchronized void addEvent(String eventName, HighwayEventBean bean) {
        LinkedList<HighwayEventBean> list = events.get(eventName);
        if (list == null) {
            list = new LinkedList<>();
            events.put(eventName, list);
        }
        list.add(bean);
        if (maxPerEvent > 0) {
            while (list.size() > maxPerEvent) {
                list.removeFirst();
            }
        }
    }

    public synchronized int getCount(String eventName) {
        LinkedList<HighwayEventBean> list = events.get(eventName);
        return list == null ? 0 : list.size();
    }

    /** Takes the buffered events of that name (the buffer is emptied; the sending mark stays as it is). */
    public synchronized LinkedList<HighwayEventBean> getEvents(String eventName) {
        LinkedList<HighwayEventBean> list = events.remove(eventName);
        return list == null ? new LinkedList<HighwayEventBean>() : list;
    }

    public synchronized boolean isSending(String eventName) {
        return sending.contains(eventName);
    }

    public synchronized void markSending(String eventName) {
        sending.add(eventName);
    }
}
