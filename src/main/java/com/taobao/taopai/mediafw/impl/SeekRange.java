/*
 * Time editor for a seek window. mapTime returns timestamps unchanged, and mapToEditedTime
 * measures them from startTime. mapFrameIndex signals end (3) once a timestamp at or past endTime
 * arrives with bit 0 of packetCount set, and keeps returning 3 after that.
 */
package com.taobao.taopai.mediafw.impl;

public final class SeekRange implements SeekingTimeEditor
{
    private final long startTime;
    private final long endTime;

    private boolean ended;

    public SeekRange(final long startTime, final long endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final long getEditedDuration()
    {
        return startTime;
    }

    @Override
    public final int mapFrameIndex(final int packetCount, final long pts)
    {
        if (ended) {
            return 3;
        }

        // Both conditions are needed: a late timestamp with an even packetCount still returns 0.
        if (pts >= endTime && 0 < (packetCount & 1)) {
            ended = true;
            return 3;
        }

        return 0;
    }

    @Override
    public final long mapToEditedTime(final long pts)
    {
        // For example, with startTime 2,000,000, a pts of 2,500,000 maps to 500,000.
        return pts - startTime;
    }

    @Override
    public final long mapTime(final long pts)
    {
        return pts;
    }

    @Override
    public final int findFrameIndex(final long pts)
    {
        // Returns 3 for every pts.
        return 3;
    }
}
