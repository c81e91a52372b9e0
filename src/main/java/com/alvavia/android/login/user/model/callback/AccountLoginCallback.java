package com.alvavia.android.login.user.model.callback;

/**
 * Account login callback
 */
public interface AccountLoginCallback extends JsonCallback, StringCallback, SecureVerificationHandler {

}
