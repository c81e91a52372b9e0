/*
 * Dismiss handler for the registration result dialog: it reports an empty message with true,
 * except when BiometricUtils set isYes because it is replacing the dialog.
 */
package com.alvavia.android.login.utils;

import android.content.DialogInterface;

import com.alvavia.android.login.user.model.callback.StatusCallback;

public final class BiometricRegisterResultDismissListener implements DialogInterface.OnDismissListener {

    public final BiometricUtils biometricUtils;

    public final StatusCallback callback;

    public BiometricRegisterResultDismissListener(BiometricUtils biometricUtils, StatusCallback callback) {
        this.biometricUtils = biometricUtils;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Clearing isYes lets the next ordinary dismiss reach the callback again.
        if (biometricUtils.isYes) {
            biometricUtils.isYes = false;
            return;
        }
        callback.onSelected("", true);
    }
}
