package com.zalnotra.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The app's own broadcast receiver: the app-state switches (foreground, background, exit), the
 * "clear all messages" command and the Orange config refresh are sent to it explicitly
 * (intent.setClass). It hands each action on to the listeners registered for it.
 */
public class AppBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "AppBroadcastReceiver";
    public static final String ACTION_PREFIX = "com.zalnotra.android.AppBroadcastReceiver.";

    public interface ActionListener {
        void onAction(Context context, Intent intent);
    }

    /**
     * Listeners by action. The concurrent map and copy-on-write lists let register and unregister
     * run while onReceive iterates, and a listener removed mid-dispatch still gets that broadcast.
     */
    private static final java.util.Map<String, java.util.List<ActionListener>> LISTENERS =
            new java.util.concurrent.ConcurrentHashMap<>();

    public static void register(String action, ActionListener listener) {
        if (action == null || listener == null) {
            return;
        }
        // Registering the same listener twice adds it twice, so it is called twice per broadcast.
        LISTENERS.computeIfAbsent(action, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(listener);
    }

    public static void unregister(String action, ActionListener listener) {
        java.util.List<ActionListener> list = LISTENERS.get(action);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        Log.d(TAG, "onReceive " + action);
        java.util.List<ActionListener> list = LISTENERS.get(action);
        if (list != null) {
            // Listeners run in registration order on the thread onReceive runs on.
            for (ActionListener l : list) {
                l.onAction(context, intent);
            }
        }
    }
}
