/*
 * setBadge clamps the count at zero, stores count and type, copies the listener list under its own
 * lock and always posts the callbacks to the main thread, even when it is called there.
 * addListener replays the stored badge to a newly added listener only when the count is above
 * zero. register keeps the first non-null context, preferring the application context; no other
 * method here reads it.
 */
package com.zalnotra.android.base.appbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the unread message badge of the toolbar (a count and its kind: 0 a dot, 1 a number) and
 * tells listeners on the main thread when it changes. A listener added later gets the current
 * badge at once when there is one.
 */
public final class MessageBadgeManager {
    public interface MessageListener {
        void onMessageChanged(int count, int type);
    }

    private static volatile MessageBadgeManager instance;

    private final List<MessageListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private int count;
    private int type;

    public static MessageBadgeManager getInstance() {
        if (instance == null) {
            synchronized (MessageBadgeManager.class) {
                if (instance == null) {
                    instance = new MessageBadgeManager();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public void setBadge(int count, int type) {
        // A negative count becomes 0; the type is stored as given, with no range check.
        this.count = Math.max(count, 0);
        this.type = type;
        final List<MessageListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        final int c = this.count;
        final int t = this.type;
        // Posted even from the main thread, so listeners never run inside setBadge itself.
        mainHandler.post(() -> {
            for (MessageListener l : copy) {
                l.onMessageChanged(c, t);
            }
        });
    }

    public void addListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
        // With a count of 0 the new listener gets nothing until the next setBadge.
        if (count > 0) {
            final int c = count;
            final int t = type;
            mainHandler.post(() -> listener.onMessageChanged(c, t));
        }
    }

    public void removeListener(MessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
