// Stand-in for the hybrid container's event bus (android.taobao.windvane.service.WVEventService):
// listeners by priority; the web views send page started / finished / error events through it.
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.List;

public class WVEventService {
    private static final WVEventService INSTANCE = new WVEventService();

    private static final class Entry {
        final WVEventListener listener;
        final int priority;

        Entry(WVEventListener listener, int priority) {
            this.listener = listener;
            this.priority = priority;
        }
    }

    private final List<Entry> listeners = new ArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    /** Adds a listener at the default priority (0). */
    public void addEventListener(WVEventListener listener) {
        addEventListener(listener, 0);
    }

    /** Listeners of higher priority hear an event first; equal ones in the order added. */
    public synchronized void addEventListener(WVEventListener listener, int priority) {
        if (listener == null) {
            return;
        }
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority >= priority) {
            i++;
        }
        listeners.add(i, new Entry(listener, priority));
    }

    /** Same as addEventListener(listener). */
    public void a(WVEventListener listener) {
        addEventListener(listener);
    }

    /** Same as addEventListener(listener, priority). */
    public void b(WVEventListener listener, int priority) {
        addEventListener(listener, priority);
    }

    public synchronized void removeEventListener(WVEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).listener == listener) {
                listeners.remove(i);
            }
        }
    }

    /** Sends an event; the first listener answering isSuccess ends it and its result is returned. */
    public WVEventResult onEvent(int id, IWVWebView webView, String url, Object... args) {
        List<Entry> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        WVEventContext ctx = new WVEventContext(webView, url);
        for (Entry e : copy) {
            WVEventResult r = e.listener.onEvent(id, ctx, args);
            if (r != null && r.isSuccess) {
                return r;
            }
        }
        return new WVEventResult(false);
    }

    public WVEventResult onEvent(int id) {
        return onEvent(id, null, null);
    }

    /** Same as onEvent(id, webView, url, args). */
    public WVEventResult d(int id, IWVWebView webView, String url, Object... args) {
        return onEvent(id, webView, url, args);
    }
}
