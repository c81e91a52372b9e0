/*
 * Carries one activity result from AuthorizePersonalActivity into the platform-authenticator check
 * and passes it to the restore model's biometric register handling only when the check reports
 * enabled.
 */
package com.zalnotra.userauthorize.authorize.personal;

import android.content.Intent;

import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.user.model.callback.StatusCallback;

final class AuthorizePersonalActivityResultCallback implements StatusCallback
{
    final int requestCode;
    final int resultCode;
    final Intent data;

    AuthorizePersonalActivityResultCallback(int requestCode, int resultCode, Intent data)
    {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void onToggle(boolean enabled)
    {
        // A false toggle drops the result; onSelected and onDone do nothing.
        if (enabled) {
            LazLoginService.getInstance().getRestoreModel().handleBiometricRegisterResult(this.requestCode, this.resultCode, this.data);
        }
    }

    @Override
    public final void onSelected(String s, boolean b)
    {
    }

    @Override
    public final void onDone()
    {
    }
}
