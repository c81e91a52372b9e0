/*
 * Background work for one auth broadcast. It first pushes the current account name and id to
 * UTABTest. Then, by intent action, it notifies mini apps of sign-in, sign-out or cancel, and
 * refetches the cookie flag after sign-in and sign-out.
 */
package com.zalnotra.android.launcher;

import android.content.Intent;

import com.alibaba.ut.abtest.UTABTest;
import com.android.alibaba.ip.B;
import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;

/**
 * Async runnable for receiver.
 */
public final class AuthRunnable implements Runnable {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    final Intent intent;

    AuthRunnable(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void run() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40794)) {
            // This update runs for every action, including actions that none of the branches below
            // match.
            UTABTest.updateUserAccount(LazAccountProvider.getInstance().getName(),
                    LazAccountProvider.getInstance().getId());

            if ("com.zalnotra.android.auth.AUTH_SUCCESS".equals(intent.getAction())) {
                MiniAppUtils.sendAuthSuccess(LazAccountProvider.getInstance().getUserId(),
                        LazAccountProvider.getInstance().getSessionId());
                CookieAuthorHelper.getInstance().fetchCookieFlag();
            } else if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
                MiniAppUtils.sendSignOut();
                CookieAuthorHelper.getInstance().fetchCookieFlag();
            } else if ("com.zalnotra.android.auth.AUTH_CANCEL".equals(intent.getAction())) {
                // Cancel leaves the cookie flag alone, unlike success and sign-out.
                MiniAppUtils.sendAuthCancel();
            }

            return;
        }
        ipChange.b(40794, new Object[]{this});
    }
}
