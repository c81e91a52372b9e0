/*
 * Serves two roles through the same untyped target and payload fields. As the social dialog's
 * Accept handler it expects a SocialLoginCallback and a SocialAccount; as a Tasks Continuation it
 * expects a ConfigRealtimeHttpClient and a Task.
 */
package com.alvavia.android.login.widget;

import android.view.View;

import com.alvavia.android.login.auth.SocialAccount;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.zalnotra.android.design.dialog.LazDialog;

public final class SocialLoginAcceptCallback implements LazDialog.ButtonClickCallback, Continuation {
    public final Object target;
    public final Object payload;

    public SocialLoginAcceptCallback(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onButtonClick(View view, LazDialog dialog) {
        // Both casts need constructor arguments of the matching types, and the account is passed
        // on as given, even when null.
        AuthDialogs.SocialLoginCallback callback = (AuthDialogs.SocialLoginCallback) this.target;
        SocialAccount socialAccount = (SocialAccount) this.payload;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onAccountSelected(socialAccount);
        }
    }

    @Override
    public final Object then(Task task) {
        // Returns whatever the client's static a method returns for this task.
        return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.target, (Task) this.payload);
    }
}
