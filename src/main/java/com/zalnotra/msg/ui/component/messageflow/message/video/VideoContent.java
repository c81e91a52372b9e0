/*
 * Serializable data for a video message card: id, preview image URL and local path, size, local
 * video path, duration, and a playable flag that starts true.
 */
package com.zalnotra.msg.ui.component.messageflow.message.video;

import java.io.Serializable;

/**
 * Video message card content
 */
public class VideoContent implements Serializable {
    public String videoId;
    public String previewImageUrl;
    public String localPreviewImagePath;
    public int width;
    public int height;
    public String localVideoPath;
    public int duration;
    public boolean canPlay = true;
}
