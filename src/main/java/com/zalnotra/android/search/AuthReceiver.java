package com.zalnotra.android.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the sign-in broadcasts of the app ("com.zalnotra.android.auth.AUTH_SUCCESS" and
 * "...AUTH_ERROR") for a search page: after a successful sign-in the page must reload, so its
 * listener gets {@link SearchStateMonitor.Listener#onReloadNeeded()}; a failed sign-in only
 * reports a state change.
 */
public final class AuthReceiver extends BroadcastReceiver {
    public static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";
    public static final String ACTION_AUTH_ERROR = "com.zalnotra.android.auth.AUTH_ERROR";

    private SearchStateMonitor.Listener listener;

    public void setListener(SearchStateMonitor.Listener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener; both set the one listener.
     */
    public void setAuthListener(SearchStateMonitor.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once so that the null check and the calls below use the same listener.
        SearchStateMonitor.Listener current = listener;
        // With no listener set yet, or no intent, the broadcast is dropped.
        if (current == null || intent == null) {
            return;
        }
        if (ACTION_AUTH_SUCCESS.equals(intent.getAction())) {
            current.onReloadNeeded();
        } else if (ACTION_AUTH_ERROR.equals(intent.getAction())) {
            current.onStateChanged();
        }
    }
}
