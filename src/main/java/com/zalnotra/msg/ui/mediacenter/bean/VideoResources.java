/*
 * Describes one resource of a video: its URL, cache key, size, length, definition and bitrate, all
 * kept as strings.
 */
package com.zalnotra.msg.ui.mediacenter.bean;

import java.io.Serializable;

public class VideoResources implements Serializable {
    public String video_url;
    public String cacheKey;
    public String width;
    public String height;
    public String length;
    public String metadataLength;
    public String definition;
    public String bitrate;
}
