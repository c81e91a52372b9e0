/*
 * Sends review actions as POST requests through the mtop layer. voteReview hands the reply to a
 * ResultCallback, and reportReview passes its reply to a ReportReviewListener built with this
 * model and the callback. Each call builds a fresh request from the caller's JSON parameters, so
 * calls share no per-request state.
 */
package com.alvavia.android.review.preview.model;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserMtopRequest;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.alvavia.android.review.core.network.LazUserRemoteListener;
import com.alvavia.android.review.preview.model.callback.FailureSuccessCallback;
import com.alvavia.android.review.preview.model.callback.ResultCallback;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class ReviewPreviewModel {
    /**
     * Sender kept for the life of the model and used by voteReview.
     */
    private final LazUserMtopUtils remote = new LazUserMtopUtils();

    public final void voteReview(JSONObject param, ResultCallback callback) {
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.lazada.review.item.vote", "1.0");
        request.setRequestParams(param);
        request.httpMethod = MethodEnum.POST;
        LazUserMtopUtils remote = this.remote;
        // The callback may be null and both branches check it, so a vote can be sent without
        // listening for the result.
        remote.sendRequest(request, new LazUserRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onResultError(MtopResponse response, String retCode) {
                if (callback != null) {
                    // The error code comes from the listener argument, while the message is read
                    // from the response itself.
                    callback.onError(retCode, response.getRetMsg());
                }
            }
        });
    }

    /** Sends an abuse report of a review; any reply counts as done. */
    public final void reportReview(JSONObject param, FailureSuccessCallback callback) {
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.lazada.review.item.report", "1.0");
        request.setRequestParams(param);
        request.httpMethod = MethodEnum.POST;
        LazUserMtopUtils.sendRequest(request, new ReportReviewListener(this, callback));
    }
}
