/*
 * Failure handler for a Google Play services task in the biometric login flow: it records the
 * failure message through LoginAnalytics and, when the message is not empty, shows it in a warning
 * toast built on the application context.
 */
package com.alvavia.android.login.utils;

import android.text.TextUtils;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.R;

public final class FidoLoginFailureListener implements OnFailureListener {

    @Override
    public final void onFailure(Exception e) {
        LoginAnalytics.sendBiometricLoginFail(e.getMessage());

        if (!TextUtils.isEmpty(e.getMessage())) {
            com.zalnotra.android.design.toast.ToastBuilder toast = new com.zalnotra.android.design.toast.ToastBuilder();
            toast.setMessage(e.getMessage());
            toast.setIconResource(R.drawable.icon_warning_orange);
            toast.build(LazGlobal.application).show(null);
        }
    }
}
