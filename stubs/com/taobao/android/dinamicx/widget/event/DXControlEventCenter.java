// Stand-in for DinamicX's DXControlEventCenter: passes control events (by type) to the
// receivers registered for them.
package com.taobao.android.dinamicx.widget.event;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * postEvent calls a copy of the type's receivers outside the lock, on the caller's thread, so
 * receivers may unregister during delivery.
 */
public class DXControlEventCenter {
    /** a receiver of control events */
    public interface Receiver {
        void onReceive(DXEvent event);
    }

    private final Map<String, List<Receiver>> receivers = new HashMap<>();

    public DXControlEventCenter() {
    }

    public synchronized void register(String type, Receiver receiver) {
        receivers.computeIfAbsent(type, k -> new ArrayList<>()).add(receiver);
    }

    public synchronized void unregister(String type, Receiver receiver) {
        List<Receiver> list = receivers.get(type);
        if (list != null) {
            list.remove(receiver);
        }
    }

    public void postEvent(String type, DXEvent event) {
        List<Receiver> list;
        synchronized (this) {
            List<Receiver> l = receivers.get(type);
            list = l != null ? new ArrayList<>(l) : new ArrayList<>();
        }
        for (Receiver r : list) {
            r.onReceive(event);
        }
    }
}
