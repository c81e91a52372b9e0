/*
 * Adds total edited duration, frame lookup by time and edited-time mapping to TimeEditor.
 */
package com.taobao.taopai.mediafw.impl;

public interface SeekingTimeEditor extends TimeEditor {

    long getEditedDuration();

    int findFrameIndex(long time);

    long mapToEditedTime(long ptsUs);

}
