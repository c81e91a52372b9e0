/*
 * Each broadcast builds one callback that ignores success and logs failure, then chooses bind or
 * unbind by an exact match on the action string.
 */
package com.zalnotra.android;

import android.content.Context;
import android.content.Intent;

import com.taobao.agoo.ICallback;
import com.zalnotra.msg.middleware.ConfigManager;
import com.zalnotra.msg.middleware.MiddlewareIniter;
import com.zalnotra.msg.middleware.MiddlewareManager;

/**
 * Keeps the push alias of the message middleware in step with the account: a sign-in binds the
 * signed-in identifier, a sign-out unbinds it. Other auth actions do nothing.
 */
public class AuthStateReceiver extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MiddlewareIniter initer = MiddlewareManager.getIniter();
        // Until the middleware has an initer, auth broadcasts are dropped rather than queued, so
        // nothing is bound or unbound for them later.
        if (initer == null || intent == null || intent.getAction() == null) {
            return;
        }
        ICallback callback = new ICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failure only logs the error code and message; no retry is made.
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("AuthStateReceiver", "alias failed, s=" + errorCode + ", s1=" + errorMessage);
            }
        };
        if ("com.zalnotra.android.auth.AUTH_SUCCESS".equals(intent.getAction())) {
            // The identifier is fetched from the config manager's provider when the broadcast
            // arrives, not cached earlier.
            initer.setAgooAlias(context, ConfigManager.getInstance().getIdentifierProvider().getIdentifier(), callback);
        } else if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
            initer.unbindAgooAlias(context, callback);
        }
    }
}
