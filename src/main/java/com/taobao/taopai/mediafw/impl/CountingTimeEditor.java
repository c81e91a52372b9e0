/*
 * Time editor that adds each value passed to findFrameIndex onto a running position that starts at
 * offset, and signals end (3) once the position reaches limit. mapFrameIndex signals end when
 * position plus pts reaches limit, and mapToEditedTime folds timestamps into the last value passed
 * and shifts them by offset.
 */
package com.taobao.taopai.mediafw.impl;

public final class CountingTimeEditor implements SeekingTimeEditor
{
    private final long offset;
    private final long limit;
    private long position;
    private long period;

    public CountingTimeEditor(final long offset, final long limit)
    {
        this.offset = offset;
        this.limit = limit;

        position = offset;
    }

    @Override
    public final long getEditedDuration()
    {
        // This returns -offset only while the position is negative and 0 otherwise; for example,
        // with offset -500 and the position still negative, it returns 500.
        return position < 0 ? -offset : 0;
    }

    @Override
    public final int mapFrameIndex(final int packetCount, final long pts)
    {
        if (position + pts >= limit) {
            return 3;
        }

        return 0;
    }

    @Override
    public final long mapToEditedTime(final long pts)
    {
        // period stays 0 until the first findFrameIndex call, and in that case no modulo is taken.
        final long p = 0 != period ? pts % period : pts;
        return p + offset;
    }

    @Override
    public final long mapTime(final long pts)
    {
        return position + pts;
    }

    @Override
    public final int findFrameIndex(final long pts)
    {
        // For example, with offset 0 and limit 3000, three calls with 1000 move the position to
        // 1000, 2000 and 3000, returning 1, 1 and then 3.
        period = pts;
        position += pts;
        if (position < limit) {
            return 1;
        }

        return 3;
    }
}
