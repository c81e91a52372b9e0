/*
 * Receives a submit outcome: the next page to open, or an error code and reason.
 */
package com.alvavia.android.review.write.model.callback;

/**
 * Submit callback
 */
public interface SubmitCallback {

    void onSuccess(String nextPage);

    void onFailed(String errorCode, String reason);

}
