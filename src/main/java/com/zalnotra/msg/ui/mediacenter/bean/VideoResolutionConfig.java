/*
 * Carries the autoBitrate setting as a raw, unparsed string.
 */
package com.zalnotra.msg.ui.mediacenter.bean;

import java.io.Serializable;

/**
 * 媒体中心返回的的分辨率配置
 */
public class VideoResolutionConfig implements Serializable {
    public String autoBitrate;
}
