/*
 * Turns one review JSON object into typed fields with defaults, so missing strings become empty
 * and missing counts become zero. Most fields are fixed after construction. Only the translation
 * flag and the like state (likeCount, isMeLike, helpful) change later, through setIsTranslated and
 * updateLikeInfo. getJSONObject writes the like state back out with the review id and comment
 * count, under the same keys that the constructor and updateLikeInfo read.
 */
package com.alvavia.android.review.preview.model.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.highway.JsonFieldReader;

public class ReviewEntity {
    private String buyerName;
    private int commentsCount;
    private String isTranslated;
    private long itemId;
    private String jumpUrl;
    private int likeCount;
    private float rating;
    private String reviewContent;
    private long reviewRateId;
    private String reviewTime;
    private long sellerId;
    private String skuInfo;
    private String targetContent;
    private JSONObject translate;
    private int viewCounts;
    private boolean helpful;
    private boolean isMeLike;

    public ReviewEntity(JSONObject jsonObject) {
        // Rating goes through TypeUtils.castToFloat, so numbers and numeric strings both work: 4
        // becomes 4.0 and "4.5" becomes 4.5. A missing key leaves 0.
        float rating = 0f;
        try {
            Object rating2 = jsonObject.get("rating");
            if (rating2 != null) {
                rating = TypeUtils.castToFloat(rating2);
            }
        } catch (Exception e) {
            // an unparsable rating stays 0
        }
        this.rating = rating;
        this.buyerName = JsonFieldReader.getStringOrDefault("buyerName", "", jsonObject);
        this.reviewContent = JsonFieldReader.getStringOrDefault("reviewContent", "", jsonObject);
        this.targetContent = JsonFieldReader.getStringOrDefault("targetContent", "", jsonObject);
        this.isTranslated = JsonFieldReader.getStringOrDefault("isTranslated", "", jsonObject);
        this.translate = JsonFieldReader.getJsonObject(jsonObject, "translate");
        this.reviewRateId = JsonFieldReader.getLongValue(jsonObject, "reviewRateId");
        // Counters default to 0 when their key is absent.
        this.viewCounts = JsonFieldReader.getNumberInt(0, jsonObject, "viewCounts");
        this.likeCount = JsonFieldReader.getNumberInt(0, jsonObject, "likeCount");
        this.commentsCount = JsonFieldReader.getNumberInt(0, jsonObject, "commentsCount");
        this.isMeLike = JsonFieldReader.optBoolean(jsonObject, "isMeLike");
        this.helpful = JsonFieldReader.optBoolean(jsonObject, "helpful");
        JsonFieldReader.optBoolean(jsonObject, "isGoodReview");
        this.sellerId = JsonFieldReader.getLongValue(jsonObject, "sellerId");
        this.itemId = JsonFieldReader.getLongValue(jsonObject, "itemId");
        this.skuInfo = JsonFieldReader.getStringOrDefault("skuInfo", "", jsonObject);
        this.reviewTime = JsonFieldReader.getStringOrDefault("reviewTime", "", jsonObject);
        this.jumpUrl = JsonFieldReader.getStringOrDefault("jumpUrl", "", jsonObject);
    }

    public String getBuyerName() {
        return this.buyerName;
    }

    public int getCommentsCount() {
        return this.commentsCount;
    }

    public String getIsTranslated() {
        return this.isTranslated;
    }

    public long getItemId() {
        return this.itemId;
    }

    /**
     * Reports whether the current user liked the review, as held in isMeLike.
     */
    public final boolean isLiked() {
        return this.isMeLike;
    }

    /**
     * Builds a fresh object holding only the id, the like state and the comment count. Its
     * likeCount, isMeLike and helpful keys match what updateLikeInfo reads, so the result can
     * refresh another entity of the same review.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reviewRateId", Long.valueOf(this.reviewRateId));
        jsonObject.put("isMeLike", Boolean.valueOf(this.isMeLike));
        jsonObject.put("helpful", Boolean.valueOf(this.helpful));
        jsonObject.put("likeCount", Integer.valueOf(this.likeCount));
        jsonObject.put("commentsCount", Integer.valueOf(this.commentsCount));
        return jsonObject;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public float getRating() {
        return this.rating;
    }

    public String getReviewContent() {
        return this.reviewContent;
    }

    public long getReviewRateId() {
        return this.reviewRateId;
    }

    public String getReviewTime() {
        return this.reviewTime;
    }

    public long getSellerId() {
        return this.sellerId;
    }

    public String getSkuInfo() {
        return this.skuInfo;
    }

    public String getTargetContent() {
        return this.targetContent;
    }

    public JSONObject getTranslate() {
        return this.translate;
    }

    public int getViewCounts() {
        return this.viewCounts;
    }

    /**
     * Overrides the flag parsed from isTranslated and leaves the translate object unchanged.
     */
    public void setIsTranslated(String isTranslated) {
        this.isTranslated = isTranslated;
    }

    public void setShowPhoto(boolean showPhoto) {
    }

    /**
     * Replaces the like state from a reply object. A reply without likeCount sets the count to 0
     * rather than keeping the old value. commentsCount, viewCounts and the id stay untouched.
     */
    public final void updateLikeInfo(JSONObject jsonObject) {
        this.likeCount = JsonFieldReader.getNumberInt(0, jsonObject, "likeCount");
        this.isMeLike = JsonFieldReader.optBoolean(jsonObject, "isMeLike");
        this.helpful = JsonFieldReader.optBoolean(jsonObject, "helpful");
    }
}
