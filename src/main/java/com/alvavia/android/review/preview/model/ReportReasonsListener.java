/*
 * Turns the reply to a report-reasons request into a signal on ReportReasonsCallback. An error
 * reply calls onFailed. A success reply reads the reportReasons array and builds a ReportEntity
 * for each non-null entry. It then calls onSuccess if the array has at least one element, and
 * onFailed otherwise. With a null callback, both paths do nothing.
 */
package com.alvavia.android.review.preview.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserRemoteListener;
import com.alvavia.android.review.preview.model.callback.ReportReasonsCallback;
import com.alvavia.android.review.preview.model.entity.ReportEntity;
import com.taobao.highway.JsonFieldReader;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for the list of report reasons offered to the user.
 */
class ReportReasonsListener extends LazUserRemoteListener {
    final ReportReasonsCallback callback;
    final ReviewPreviewModel reviewPreviewModel;

    ReportReasonsListener(ReviewPreviewModel reviewPreviewModel, ReportReasonsCallback callback) {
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
        JSONArray reportReasons = JsonFieldReader.getJsonArray(jsonObject, "reportReasons");
        // A missing or empty "reportReasons" array falls through to onFailed below.
        if (reportReasons != null && !reportReasons.isEmpty()) {
            ArrayList<ReportEntity> buf = new ArrayList<>();
            // Entries are read in array order, so the entities keep the server's order.
            for (int i = 0; i < reportReasons.size(); i++) {
                JSONObject reportReasonJSON = reportReasons.getJSONObject(i);
                // Null array entries are skipped rather than turned into entities.
                if (reportReasonJSON != null) {
                    buf.add(new ReportEntity(reportReasonJSON));
                }
            }
            // Returning here keeps onFailed from also firing after onSuccess.
            if (callback != null) {
                // Only the array's size is checked, so [null] builds no entities but still reaches
                // onSuccess.
                callback.onSuccess();
                return;
            }
        }
        // Reached on an empty reason list as well as when no reasons array exists.
        if (callback != null) {
            callback.onFailed();
        }
    }
}
