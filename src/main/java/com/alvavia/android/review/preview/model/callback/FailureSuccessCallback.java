/*
 * Declares the argument-free failed and success notifications that reportReview's caller receives.
 */
package com.alvavia.android.review.preview.model.callback;

public interface FailureSuccessCallback {

    void onFailed();

    void onSuccess();
}
