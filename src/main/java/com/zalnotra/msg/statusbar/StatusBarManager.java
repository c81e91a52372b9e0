package com.zalnotra.msg.statusbar;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The push notifications the app keeps in the status bar, oldest first, at most maxLine of them:
 * adding one past the limit cancels the oldest.
 */
public final class StatusBarManager {

    private static final StatusBarManager INSTANCE = new StatusBarManager();

    /**
     * Insertion order is age order, so the first key is the oldest.
     */
    private final LinkedHashMap<NotifyId, Long> notifications = new LinkedHashMap<>();
    private Context context;
    /**
     * When false, trim does nothing and more than maxLine may be kept.
     */
    private boolean useSDK = true;
    private int maxLine = Integer.MAX_VALUE;

    private StatusBarManager() {
    }

    public static StatusBarManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so no activity is held.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Whether the limit is kept by this manager (else the system's own limit applies). */
    public void setUseSDK(boolean useSDK) {
        this.useSDK = useSDK;
    }

    public synchronized void setMaxLine(int maxLine) {
        // Zero or negative means no limit; lowering the limit cancels the oldest at once.
        this.maxLine = maxLine <= 0 ? Integer.MAX_VALUE : maxLine;
        trim();
    }

    public synchronized void addNotification(NotifyId id) {
        // Removed first so a re-added id moves to the newest end; put alone would keep its old
        // place.
        notifications.remove(id);
        notifications.put(id, System.currentTimeMillis());
        trim();
    }

    /** The notification went away (read, deleted or swiped). */
    public synchronized void onNotificationRemoved(NotifyId id) {
        // Only forgets the notification; it is already gone, so nothing is cancelled.
        notifications.remove(id);
    }

    /** Cancels the notification and forgets it. */
    public synchronized void removeNotification(NotifyId id) {
        notifications.remove(id);
        cancel(id);
    }

    /** Whether as many notifications as allowed are shown already. */
    public synchronized boolean isOverMaxLine() {
        // At the limit, the next add cancels the oldest, but only when useSDK is on.
        return notifications.size() >= maxLine;
    }

    public synchronized boolean hasNotifications() {
        return !notifications.isEmpty();
    }

    /** The kept notifications (oldest first) with the time each was added. */
    public synchronized Map<NotifyId, Long> getNotifications() {
        // Returns a copy, so callers cannot change the kept map.
        return new LinkedHashMap<>(notifications);
    }

    private void trim() {
        if (!useSDK) {
            return;
        }
        Iterator<NotifyId> it = notifications.keySet().iterator();
        // For example, maxLine 3 with 5 kept cancels the two oldest.
        while (notifications.size() > maxLine && it.hasNext()) {
            NotifyId oldest = it.next();
            it.remove();
            cancel(oldest);
        }
    }

    private void cancel(NotifyId id) {
        // Before init, trimmed entries are forgotten but not cancelled.
        if (context == null || id == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id.id);
        }
    }
}
