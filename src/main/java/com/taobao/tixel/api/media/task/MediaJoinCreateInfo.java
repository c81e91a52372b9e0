/*
 * Pairs an array of clip descriptions with the output File for a join.
 */
package com.taobao.tixel.api.media.task;

import androidx.annotation.NonNull;

import java.io.File;

public class MediaJoinCreateInfo {
    @NonNull
    public MediaClipCreateInfo[] clipList;

    @NonNull
    public File outputPath;
}
