/*
 * Pairs a video's record with the list of its resources.
 */
package com.zalnotra.msg.ui.mediacenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 媒体中心返回的单个视频结构
 */
public class VideoInfo implements Serializable {
    public VideoDto videoDto;
    public List<VideoResources> resources;
}
