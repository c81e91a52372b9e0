/*
 * Reads gallery launch parameters from a JSON object and keeps only reviewGallerySource, which
 * isFromReviewList uses to tell whether the gallery was opened from the review list.
 */
package com.alvavia.android.review.preview.model.entity;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.StringUtils2;
import com.taobao.highway.JsonFieldReader;

public final class ReviewGalleryEntity {
    private String reviewGallerySource;

    public ReviewGalleryEntity(JSONObject jsonObject) {
        JsonFieldReader.getLongValue(jsonObject, "itemId");
        JsonFieldReader.getNumberInt(0, jsonObject, "mediaNum");
        JsonFieldReader.optBoolean(jsonObject, "isShowPhoto");
        JsonFieldReader.getStringOrDefault("detailUrl", "", jsonObject);
        JsonFieldReader.getStringOrDefault("reportUrl", "", jsonObject);
        JsonFieldReader.getNumberInt(0, jsonObject, "filter");
        JsonFieldReader.getNumberInt(0, jsonObject, "sort");
        JsonFieldReader.getStringOrDefault("spm", "", jsonObject);
        JsonFieldReader.getNumberInt(10, jsonObject, "pageSize");
        JsonFieldReader.getStringOrDefault("skuId", "", jsonObject);
        this.reviewGallerySource = JsonFieldReader.getStringOrDefault("reviewGallerySource", "", jsonObject);
    }

    /**
     * A missing source defaults to an empty string and fails the blank check. Otherwise the match
     * is exact and case-sensitive, so "ReviewList" or " reviewList" gives false.
     */
    public final boolean isFromReviewList() {
        return StringUtils2.isNotBlank(this.reviewGallerySource) && this.reviewGallerySource.equals("reviewList");
    }
}
