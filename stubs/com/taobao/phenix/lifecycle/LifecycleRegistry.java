// Stand-in for Phenix's LifecycleRegistry: the listeners of request lifecycles; the stand-in
// Phenix tells them of each load's start, finish, cancel and error.
package com.taobao.phenix.lifecycle;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleRegistry {
    private static final LifecycleRegistry INSTANCE = new LifecycleRegistry();
    private final List<a_2> listeners = new CopyOnWriteArrayList<>();

    public static LifecycleRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(a_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(a_2 listener) {
        listeners.remove(listener);
    }

    public void onRequest(String id, String url, HashMap details) {
        for (a_2 l : listeners) {
            l.a(id, url, details);
        }
    }

    public void onFinished(String id, String url, HashMap details) {
        for (a_2 l : listeners) {
            l.b(id, url, details);
        }
    }

    public void onCancel(String id, String url, HashMap details) {
        for (a_2 l : listeners) {
            l.c(id, url, details);
        }
    }

    public void onError(String id, String url, HashMap details) {
        for (a_2 l : listeners) {
            l.d(id, url, details);
        }
    }
}
