/*
 * Declares a listener with argument-free error and success notifications.
 */
package com.alvavia.android.review.preview.model.callback;

public interface ErrorSuccessCallback {

    void onError();

    void onSuccess();
}
