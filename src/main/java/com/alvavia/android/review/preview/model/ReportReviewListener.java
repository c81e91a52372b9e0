/*
 * Passes the outcome of a report-review request on to a FailureSuccessCallback. The error path
 * calls onFailed and the success path calls onSuccess; both are skipped when the callback is null.
 */
package com.alvavia.android.review.preview.model;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserRemoteListener;
import com.alvavia.android.review.preview.model.callback.FailureSuccessCallback;
import com.taobao.highway.JsonFieldReader;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener that turns any successful reply into onSuccess and any error into onFailed.
 */
class ReportReviewListener extends LazUserRemoteListener {
    final ReviewPreviewModel reviewPreviewModel;
    final FailureSuccessCallback callback;

    ReportReviewListener(ReviewPreviewModel reviewPreviewModel, FailureSuccessCallback callback) {
        this.reviewPreviewModel = reviewPreviewModel;
        this.callback = callback;
    }

    @Override
    public void onResultError(MtopResponse response, String retCode) {
        // A null callback means the error is dropped, with nothing else done.
        if (callback != null) {
            String retMsg = response.getRetMsg();
            callback.onFailed();
        }
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // A missing "msg" field reads as an empty string.
        String msg = JsonFieldReader.getStringOrDefault("msg", "", jsonObject);
        // Success does not depend on the reply body; any parsed reply counts.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
