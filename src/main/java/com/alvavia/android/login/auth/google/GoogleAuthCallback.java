/*
 * Receives either a sign-in token with its JWT flag, or a failure code and message.
 */
package com.alvavia.android.login.auth.google;

import androidx.annotation.NonNull;

public interface GoogleAuthCallback {
    void onGoogleTokenReceived(boolean authJWT, @NonNull String idToken);
    void onFail(int errCode,String errMsg);
}
