/*
 * Mutable parameter holder for one clip. The constructor sets only the source Uri and the
 * millisecond time range; outputPath stays null and every int field stays 0 until assigned.
 */
package com.taobao.tixel.api.media.task;

import android.net.Uri;

import java.io.File;

public class MediaClipCreateInfo {
    public MediaClipCreateInfo(Uri uri, long startTimeMs, long endTimeMs) {
        this.uri = uri;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }

    public long startTimeMs;
    public long endTimeMs;
    public File outputPath;
    public Uri uri;
    public int index;
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public int x;
    public int y;
    public int destWidth;
    public int destHeight;
    public int outWidth;
    public int outHeight;
}
