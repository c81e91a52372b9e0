/*
 * Groups the video entries of a media-center response with the resolution config that goes with
 * them.
 */
package com.zalnotra.msg.ui.mediacenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 媒体中心返回的视频集合
 */
public class VideoListResult implements Serializable {
    public List<VideoInfo> videoInfos;
    public VideoResolutionConfig videoResolutionConfig;
}
