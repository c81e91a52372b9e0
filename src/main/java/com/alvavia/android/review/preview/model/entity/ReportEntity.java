/*
 * Takes a report reason JSON object and reads its reviewReasonId and reasonContent, each
 * defaulting to an empty string when absent.
 */
package com.alvavia.android.review.preview.model.entity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.JsonFieldReader;

public final class ReportEntity {
    public ReportEntity(JSONObject jsonObject) {
        JsonFieldReader.getStringOrDefault("reviewReasonId", "", jsonObject);
        JsonFieldReader.getStringOrDefault("reasonContent", "", jsonObject);
    }
}
