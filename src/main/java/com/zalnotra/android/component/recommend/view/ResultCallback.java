/*
 * Callback that delivers a RecommendResult together with the isOneMoreReqHttp flag and an abJson
 * object.
 */
package com.zalnotra.android.component.recommend.view;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.remote.RecommendResult;

public interface ResultCallback {
    void onResult(RecommendResult recommendResult, boolean isOneMoreReqHttp, JSONObject abJson);
}
