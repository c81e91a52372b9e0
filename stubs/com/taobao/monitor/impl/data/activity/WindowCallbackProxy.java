// Stand-in for the APM window event fan-out (com.taobao.monitor.impl.data.activity.WindowCallbackProxy): the
// listeners that follow a window's events.
package com.taobao.monitor.impl.data.activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WindowCallbackProxy {
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
