/*
 * Starts biometric registration when the user taps begin in the biometric bottom sheet. It sets
 * the isYes flag on the BiometricUtils instance and records a register-start analytics event. It
 * then requests a REGISTER challenge, whose reply FidoRegisterListener handles with the same
 * owner, activity, callback and H5 flag.
 */
package com.alvavia.android.login.user.model;

import android.app.Activity;
import android.view.View;

import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.utils.BiometricUtils;
import com.alvavia.android.login.widget.BiometricBottomSheetDialog;

public final class BiometricBeginClickListener implements BiometricBottomSheetDialog.OnBeginBiometricClickListener {
    public final Activity activity;
    public final StatusCallback callback;
    /**
     * When true, the analytics calls send an empty auth scene instead of the login model's scene.
     */
    public final boolean fromAccountInformationH5;
    public final BiometricRegisterCallback owner;

    public BiometricBeginClickListener(BiometricRegisterCallback owner, Activity activity, StatusCallback callback, boolean fromAccountInformationH5) {
        this.owner = owner;
        this.fromAccountInformationH5 = fromAccountInformationH5;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        BiometricRegisterCallback owner = this.owner;
        boolean fromH5 = this.fromAccountInformationH5;
        Activity activity = this.activity;
        StatusCallback statusCallback = this.callback;
        BiometricUtils.getInstance().isYes = true;
        LoginAnalytics.sendBiometricChangeStart(owner.loginModel.sourceType, "register", fromH5 ? "" : owner.loginModel.authScene);
        // The status callback gets its result only after the challenge reply arrives through
        // FidoRegisterListener.
        LoginModel.getBiometricChallenge("REGISTER", new FidoRegisterListener(owner, activity, statusCallback, fromH5));
    }
}
