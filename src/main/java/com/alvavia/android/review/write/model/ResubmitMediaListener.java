/*
 * Receives the result of a media-resubmit request and records it only through ReviewTracker, so
 * nothing is returned to the caller. A response whose "success" flag is true sends an exposure
 * event that includes the missing count. A response whose flag is false is treated the same as a
 * network error.
 */
package com.alvavia.android.review.write.model;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserRemoteListener;
import com.alvavia.android.review.tracker.ReviewTracker;
import com.taobao.highway.JsonFieldReader;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

class ResubmitMediaListener extends LazUserRemoteListener {
    /**
     * Reported with every outcome. It is not otherwise used.
     */
    final int missingCount;

    ResubmitMediaListener(int missingCount) {
        this.missingCount = missingCount;
    }

    @Override
    public void onResultSuccess(JSONObject object) {
        boolean success = JsonFieldReader.optBoolean(object, "success");
        if (success) {
            int count = missingCount;
            // Clamped only for the success event. For example, -2 is reported as "0" on success,
            // but as -2 on failure.
            if (count < 0) {
                count = 0;
            }
            HashMap<String, String> params = ReviewTracker.nativePageParams();
            params.put("missingCount", String.valueOf(count));
            ReviewTracker.sendExposureEvent("write-review", "/arise.write-review.media-resubmit-request-success", ReviewTracker.join("write-review", "submit", "media"), params);
        } else {
            // A business-level failure is tracked exactly like onResultError.
            ReviewTracker.trackMediaResubmitFail(missingCount);

        }
    }

    @Override
    public void onResultError(MtopResponse response, String message) {
        ReviewTracker.trackMediaResubmitFail(missingCount);
    }
}
