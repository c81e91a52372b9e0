/*
 * Extracts the "result" array from the response JSON for FeedbackResponseCallback.onSuccess;
 * fastjson returns null when that key is missing.
 */
package com.zalnotra.android.search.srp.cell.feedback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.net.impl.JsonResultParser;

final class FeedbackResponseParser extends JsonResultParser {

    @Nullable
    @Override
    protected final Object parseResult(@NonNull JSONObject content) {
        return content.getJSONArray("result");
    }
}
