/*
 * Time editor that keeps samples with start <= time < end and shifts kept times so the range
 * begins at zero, ignoring flags. For example, with start 1,000,000 and end 3,000,000, a sample at
 * 1,500,000 maps to 500,000, and one at 3,000,000 returns 3.
 */
package com.taobao.taopai.mediafw.impl;

public final
class RangeTimeEditor
    implements TimeEditor
{
    private final long start;

    private final long end;

    public
    RangeTimeEditor(long start, long end)
    {
        this.start = start;
        this.end = end;
    }

    @Override
    public final
    int mapFrameIndex(int flags, long time)
    {
        if (time < start) {
            // before the range: drop the sample
            return 2;
        } else if (time >= end) {
            // past the range: stop
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public final
    long mapTime(long time)
    {
        return time - start;
    }
}
