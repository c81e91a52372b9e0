// The login module's auth events under the name its model calls them by
// (com.alibaba.android.bindingx.core.AuthEventHelper): each hands on to the local broadcasts of g_2
// beside it, which the screens waiting for a sign-in (LoginReceiverActivity, the cart, the
// wishlist, settings...) listen to.
package com.alibaba.android.bindingx.core;

import android.os.Bundle;

import com.alvavia.android.login.event.AuthAction;

/**
 * Holds no state. Every method is a static forward to g_2.
 */
public class AuthEventHelper {
    public AuthEventHelper() {
    }

    public static void onFailed(AuthAction authAction) {
        // authAction is passed on unchanged and is not checked for null here.
        g_2.sendAuthError(authAction);
    }

    public static void onNewUserSuccess(AuthAction authAction) {
        g_2.sendRegisterSuccess(authAction);
    }

    public static void onRequestStart() {
        g_2.sendAuthStarted();
    }

    public static void onSuccess(AuthAction authAction) {
        g_2.sendAuthSuccess(authAction);
    }

    public static void sendAction(Bundle bundle, String action) {
        // Argument order is kept as bundle then action, the same as g_2.sendLocalBroadcast.
        g_2.sendLocalBroadcast(bundle, action);
    }
}
