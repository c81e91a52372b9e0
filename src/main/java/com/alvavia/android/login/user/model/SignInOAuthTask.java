/*
 * Sends the register-success event for the SIGN_IN_BY_OAUTH action when run.
 */
package com.alvavia.android.login.user.model;

import com.alibaba.android.bindingx.core.g_2;
import com.alvavia.android.login.event.AuthAction;

public final class SignInOAuthTask implements Runnable {
    @Override
    public final void run() {
        g_2.sendRegisterSuccess(AuthAction.SIGN_IN_BY_OAUTH);
    }
}
