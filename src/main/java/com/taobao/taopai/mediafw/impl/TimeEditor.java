/*
 * Declares two mappings: a frame index with its input pts, and a single time value.
 */
package com.taobao.taopai.mediafw.impl;

public interface TimeEditor {
    int mapFrameIndex(int outputFrameIndex, long inputPts);

    long mapTime(long u);
}
