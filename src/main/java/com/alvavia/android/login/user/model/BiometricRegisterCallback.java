package com.alvavia.android.login.user.model;

import com.alvavia.android.login.user.model.callback.StatusCallback;

/**
 * Answer of the platform authenticator check made before offering biometric registration. It
 * keeps the LoginModel that asked, whose source type and auth scene the registration steps
 * (BiometricBeginClickListener, FidoRegisterListener) report with.
 */
abstract class BiometricRegisterCallback implements StatusCallback {
    final LoginModel loginModel;

    /**
     * Subclasses supply the answer to the check; this class only holds the model that asked.
     */
    BiometricRegisterCallback(LoginModel loginModel) {
        this.loginModel = loginModel;
    }
}
