package com.alvavia.android.login.user.model.callback;

/**
 * Login result callback
 */
public interface LoginResultCallback extends JsonCallback {

}
