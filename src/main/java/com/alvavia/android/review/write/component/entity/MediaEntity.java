/*
 * Describes one attached review media item, either an image or a video, built from JSON or from
 * local values and written back out as a JSONObject. The mediaType int alone decides isVideoType:
 * only MEDIA_TYPE_VIDEO (2) counts as video, so any other value, including an unknown one from
 * JSON, is handled as non-video.
 */
package com.alvavia.android.review.write.component.entity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.d_2;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaEntity implements Serializable {

    /**
     * These are the values kept in mediaType; the JSON constructor passes MEDIA_TYPE_IMAGE as the
     * first argument of its d_2.e call.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {}

    /** 媒体类型：1 图片  2 视频 */
    private @MediaType int mediaType;

    private String coverUrl;
    private String videoId;
    private String videoLocalPath;

    /**
     * The JSON constructor never sets videoLocalPath, so it stays null for entries built this way.
     */
    public MediaEntity(JSONObject jsonObject) {
        this.mediaType = d_2.e(MEDIA_TYPE_IMAGE, jsonObject, "mediaType");
        this.coverUrl = d_2.i("coverUrl", "", jsonObject);
        this.videoId = d_2.i("videoId", "", jsonObject);
    }

    /**
     * 构造图片类型媒体条目
     */
    public MediaEntity(String coverUrl) {
        // Image entries keep videoId as an empty string and leave videoLocalPath null.
        mediaType = MEDIA_TYPE_IMAGE;
        this.coverUrl = coverUrl;
        videoId = "";
    }

    /**
     * 构造视频类型媒体条目
     */
    public MediaEntity(String coverUrl, String videoId, String videoLocalPath) {
        mediaType = MEDIA_TYPE_VIDEO;
        this.coverUrl = coverUrl;
        this.videoId = videoId;
        this.videoLocalPath = videoLocalPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public boolean isVideoType() {
        return mediaType == MEDIA_TYPE_VIDEO;
    }

    /**
     * 转换为 {@link JSONObject} 对象，coverUrl 为原值
     */
    public JSONObject toJSONObject() {
        return toJSONObject(coverUrl);
    }

    /**
     * 转换为 {@link JSONObject} 对象，coverUrl 使用指定的值
     */
    public JSONObject toJSONObject(String coverUrl) {
        // Only mediaType, the given coverUrl and videoId are written. videoLocalPath is left out,
        // so it is lost when the result is passed back through the JSON constructor.
        JSONObject object = new JSONObject();
        object.put("mediaType", mediaType);
        object.put("coverUrl", coverUrl);
        object.put("videoId", videoId);
        return object;
    }
}
