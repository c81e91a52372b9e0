/*
 * Flattens review results into one media list. parseMediaList walks each review item, builds one
 * ReviewEntity per item that has media, and creates a ReviewMediaEntity for each media object
 * linked to that shared review. Each media entry decides whether it is a video and where its cover
 * comes from, and it accepts two JSON layouts.
 */
package com.alvavia.android.review.preview.model.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.JsonFieldReader;

import java.util.ArrayList;

public class ReviewMediaEntity {
    private String coverUrl;
    private int mediaType;
    private ReviewEntity reviewEntity;
    private long reviewRateId;
    private String videoId;
    private String videoUrl;

    /**
     * An explicit mediaType key is taken as given. Otherwise type is used, and a type of 2 without
     * a videoUrl key is lowered to 1 so isVideo stays false. Example: {"type":2,"url":"a.jpg"}
     * yields mediaType 1 and cover a.jpg.
     */
    public ReviewMediaEntity(JSONObject jsobjson, ReviewEntity reviewEntity) {
        this.reviewEntity = reviewEntity;
        if (jsobjson.containsKey("mediaType")) {
            this.mediaType = JsonFieldReader.getNumberInt(1, jsobjson, "mediaType");
        } else {
            this.mediaType = JsonFieldReader.getNumberInt(1, jsobjson, "type");
            if (this.mediaType == 2 && !jsobjson.containsKey("videoUrl")) {
                this.mediaType = 1;
            }
        }

        // Cover comes from coverUrl when that key exists, else from url.
        this.coverUrl = JsonFieldReader.getStringOrDefault(!jsobjson.containsKey("coverUrl") ? "url" : "coverUrl", "", jsobjson);
        this.reviewRateId = JsonFieldReader.getLongValue(jsobjson, "reviewRateId");
        this.videoId = JsonFieldReader.getStringOrDefault("videoId", "", jsobjson);
        this.videoUrl = JsonFieldReader.getStringOrDefault("videoUrl", "", jsobjson);
    }

    public final boolean isVideo() {
        return this.mediaType == 2;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public ReviewEntity getReviewEntity() {
        return this.reviewEntity;
    }

    public long getReviewRateId() {
        return this.reviewRateId;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Returns null when items is missing or empty, but returns an empty list when items exist and
     * none carries media. Entries without a mediaList are skipped. All media of one item share a
     * single ReviewEntity, so updating it reaches every entry of that item.
     */
    public static ArrayList parseMediaList(JSONObject json, boolean showPhoto) {
        int i = 0;
        JSONArray items = JsonFieldReader.getJsonArray(json, "items");
        if (items != null && !items.isEmpty()) {
            ArrayList buf = new ArrayList();
            int i2 = 0;
            while (i2 < items.size()) {
                JSONObject itemObject = items.getJSONObject(i2);
                if (itemObject != null) {
                    JSONArray mediaList = JsonFieldReader.getJsonArray(itemObject, "mediaList");
                    if (mediaList != null && !mediaList.isEmpty()) {
                        ReviewEntity reviewEntity = new ReviewEntity(itemObject);
                        reviewEntity.setShowPhoto(showPhoto);
                        while (i < mediaList.size()) {
                            JSONObject mediaObject = mediaList.getJSONObject(i);
                            if (mediaObject != null) {
                                buf.add(new ReviewMediaEntity(mediaObject, reviewEntity));
                            }
                            i++;
                        }
                    }
                }
                i2++;
                // Resets the inner index, since the media loop reuses i. Without this, the next
                // item would start past its first media objects.
                i = 0;
            }
            return buf;
        }
        return null;
    }

    public void setReviewEntity(ReviewEntity reviewEntity) {
        this.reviewEntity = reviewEntity;
    }
}
