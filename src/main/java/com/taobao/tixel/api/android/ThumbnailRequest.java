package com.taobao.tixel.api.android;

/**
 * Mutable thumbnail parameters: path, timestamp in microseconds, size limit and option.
 */
public class ThumbnailRequest {
    public int option = 0;

    public int sizeLimit = 0;

    public long timestampUs;

    public String path;
}
