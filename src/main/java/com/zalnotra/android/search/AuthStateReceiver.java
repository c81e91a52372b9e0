/*
 * Turns three auth broadcast actions into calls on one listener set through setListener.
 * Broadcasts that come before a listener is set, or that carry any other action, are dropped.
 */
package com.zalnotra.android.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AuthStateReceiver extends BroadcastReceiver {
    private AuthStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Guards the equals calls below against a null action.
        if (action == null) {
            return;
        }
        // Each branch also requires the listener, so with no listener none of the actions has an
        // effect.
        if (intent.getAction().equals("com.zalnotra.android.auth.AUTH_SUCCESS") && listener != null) {
            listener.onAuthSuccess();
        } else if (intent.getAction().equals("com.zalnotra.android.auth.AUTH_SIGN_OUT") && listener != null) {
            listener.onSignOut();
        } else if (intent.getAction().equals("com.zalnotra.android.auth.AUTH_ERROR") && listener != null) {
            listener.onAuthError();
        }
    }

    public void setListener(AuthStateListener listener) {
        this.listener = listener;
    }

    public interface AuthStateListener {
        void onAuthSuccess();

        void onAuthError();

        void onSignOut();
    }
}
