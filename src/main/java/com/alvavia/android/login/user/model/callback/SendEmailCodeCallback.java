package com.alvavia.android.login.user.model.callback;

/**
 * Send email code callback
 */
public interface SendEmailCodeCallback extends JsonCallback, SecureVerificationHandler {

}
