/*
 * Receives the result of loading review details: the raw response data on success, or an error
 * code, reason and trace id on failure.
 */
package com.alvavia.android.review.write.model.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Request callback
 */
public interface ReviewDetailCallback {

    void onSuccess(JSONObject data);

    void onError(String errorCode, String reason, String traceId);

}
