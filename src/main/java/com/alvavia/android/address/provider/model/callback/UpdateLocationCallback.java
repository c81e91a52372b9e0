/*
 * Reports that a location update succeeded, or that it failed, with a message.
 */
package com.alvavia.android.address.provider.model.callback;

public interface UpdateLocationCallback {
    void onSuccess();

    void onFailed(String errorMsg);
}
