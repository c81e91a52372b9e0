/*
 * Status callback that reacts only to toggles. When enabled, it posts SignInOAuthTask to the UI
 * with a delay of 100 to send the OAuth sign-in register-success event. When disabled, it sends
 * that event at once.
 */
package com.alvavia.android.login.user.model;

import com.alibaba.android.bindingx.core.g_2;
import com.alvavia.android.login.event.AuthAction;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.zalnotra.android.threadpool.TaskExecutor;

final class SocialAuthCallback implements StatusCallback {
    @Override
    public final void onDone() {
    }

    @Override
    public final void onSelected(String str, boolean selected) {
    }

    @Override
    public final void onToggle(boolean enabled) {
        if (enabled) {
            TaskExecutor.postUiDelayed(100, new SignInOAuthTask());
        } else {
            g_2.sendRegisterSuccess(AuthAction.SIGN_IN_BY_OAUTH);
        }
    }
}
