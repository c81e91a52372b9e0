package com.alvavia.android.login.user.model.callback;

/**
 * Full callback
 */
public interface FullCallback extends SecureVerificationHandler, JsonCallback {

}
