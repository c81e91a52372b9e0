/*
 * Declares argument-free failed and success notifications that pass no result data.
 */
package com.alvavia.android.review.preview.model.callback;

public interface ReportReasonsCallback {

    void onFailed();

    void onSuccess();
}
