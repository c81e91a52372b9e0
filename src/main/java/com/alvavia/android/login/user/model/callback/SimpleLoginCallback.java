package com.alvavia.android.login.user.model.callback;

/**
 * Simple login callback
 */
public interface SimpleLoginCallback extends JsonCallback {

}
