/*
 * Receives voteReview outcomes: a return code and message on error, or the reply JSON on success.
 */
package com.alvavia.android.review.preview.model.callback;

import com.alibaba.fastjson.JSONObject;

public interface ResultCallback {
    void onError(String retCode, String retMsg);

    void onSuccess(JSONObject jsonObject);
}
