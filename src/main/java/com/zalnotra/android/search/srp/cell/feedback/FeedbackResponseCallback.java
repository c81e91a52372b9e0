/*
 * Receives the array returned by FeedbackResponseParser; onSuccess only casts and logs it, so the
 * card does not react to the response.
 */
package com.zalnotra.android.search.srp.cell.feedback;

import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.net.NetResultCallback;

final class FeedbackResponseCallback extends NetResultCallback {
    @Override
    public final void onSuccess(@Nullable Object dataObject) {

        JSONArray responseArray = (JSONArray)dataObject;

        Logger.d("feedback", "onSuccess");

    }
}
