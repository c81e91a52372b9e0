/*
 * One playable rendition of a video: its URL, cache key, dimensions, definition, metadata length
 * and bitrate. fastjson fills it through the setters, and VideoInfo.getVideoUrl reads video_url
 * from the first or last item in the list.
 */
package com.zalnotra.android.videosdk.rpc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoUrlItem implements Serializable {
    private static final long serialVersionUID = 7439799492534939428L;

    /**
     * Every field is a String, including numeric-looking ones such as height, width and bitrate.
     */
    @JSONField(name = "cacheKey")
    private String cacheKey;
    /**
     * This is the value getVideoUrl returns, so a null here yields a null playback address.
     */
    @JSONField(name = "video_url")
    private String video_url;
    /**
     * Height and width are kept as text, so callers must parse them before doing any size
     * arithmetic.
     */
    @JSONField(name = "height")
    private String height;
    @JSONField(name = "width")
    private String width;
    @JSONField(name = "definition")
    private String definition;
    @JSONField(name = "metadataLength")
    private String metadataLength;
    /**
     * Nothing in this code sorts resources by bitrate or definition, so a list's order comes
     * straight from the server.
     */
    @JSONField(name = "bitrate")
    private String bitrate;

    public String getBitrate() {
        return bitrate;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getDefinition() {
        return definition;
    }

    public String getHeight() {
        return height;
    }

    public String getMetadataLength() {
        return metadataLength;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getWidth() {
        return width;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMetadataLength(String metadataLength) {
        this.metadataLength = metadataLength;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
