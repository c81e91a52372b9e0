package com.alvavia.android.review.preview.model.entity;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.StringUtils2;
import com.taobao.highway.JsonFieldReader;

/**
 * Launch options for the review gallery; only the source is kept, other fields read with defaults
 * such as pageSize 10.
 */
public final class ReviewGalleryEntity {
    private String reviewGallerySource;

    public ReviewGalleryEntity(JSONObject jsonObject) {
        JsonFieldReader.getLong(jsonObject, "itemId");
        JsonFieldReader.getInt(0, jsonObject, "mediaNum");
        JsonFieldReader.getBoolean(jsonObject, "isShowPhoto");
        JsonFieldReader.getString("detailUrl", "", jsonObject);
        JsonFieldReader.getString("reportUrl", "", jsonObject);
        JsonFieldReader.getInt(0, jsonObject, "filter");
        JsonFieldReader.getInt(0, jsonObject, "sort");
        JsonFieldReader.getString("spm", "", jsonObject);
        JsonFieldReader.getInt(10, jsonObject, "pageSize");
        JsonFieldReader.getString("skuId", "", jsonObject);
        this.reviewGallerySource = JsonFieldReader.getString("reviewGallerySource", "", jsonObject);
    }

    /**
     * True only for the exact source "reviewList"; blank or other values give false.
     */
    public final boolean isFromReviewList() {
        return StringUtils2.isNotBlank(this.reviewGallerySource) && this.reviewGallerySource.equals("reviewList");
    }
}
