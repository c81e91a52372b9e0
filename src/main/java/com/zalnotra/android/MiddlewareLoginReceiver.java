/*
 * Groups two ICallback subclasses that answer a request to set the Agoo alias: one for the login
 * path, one for sign-out. Each passes the fixed tag "MiddlewareLoginReceiver" and a message naming
 * its outcome, to a_2.e on failure or to a_2.c on success.
 */
package com.zalnotra.android;

import com.taobao.agoo.ICallback;

/**
 * Holds the nested types that callers name as MiddlewareLoginReceiver.X.
 */
public final class MiddlewareLoginReceiver {
    /**
     * The constructor is private, so no instance can be created outside this class.
     */
    private MiddlewareLoginReceiver() {
    }

    /**
     * Callback for the alias request made in handleAuthSuccess.
     */
    static class LoginAliasCallback extends ICallback {
        final MiddlewareLoginReceiver outer;

        LoginAliasCallback(MiddlewareLoginReceiver outer) {
            this.outer = outer;
        }

        @Override
        public void onFailure(String s, String s1) {
            // The failure message carries both strings the callback receives, separated by " | ".
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MiddlewareLoginReceiver", "handleAuthSuccess: setAgooAlias failed, s=" + s + " | s1=" + s1);
        }

        @Override
        public void onSuccess() {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MiddlewareLoginReceiver", "handleAuthSuccess: setAgooAlias success");
        }
    }

    static class LogoutAliasCallback extends ICallback {
        final MiddlewareLoginReceiver outer;

        LogoutAliasCallback(MiddlewareLoginReceiver outer) {
            this.outer = outer;
        }

        @Override
        public void onFailure(String s, String s1) {
            // Unlike the login callback, this failure message leaves out the two strings received.
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MiddlewareLoginReceiver", "handleSignOut: setAgooAlias failed");
        }

        @Override
        public void onSuccess() {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MiddlewareLoginReceiver", "handleSignOut: setAgooAlias success");
        }
    }
}
