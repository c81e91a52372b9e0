/*
 * Time editor built by TimeEditorBuilder that selects the source range [start, end), can repeat
 * it, and maps source timestamps to output time. mapFrameIndex classifies each timestamp. At or
 * past the end, it adds one range length to timeOffset and signals a loop (1). Before the start,
 * it signals a discard (2). Once the mapped time reaches the duration, it signals end (3).
 * findFrameIndex adds a seek distance to timeOffset, which mapTime then adds to each timestamp
 * unless keepTimestamps is set.
 */
package com.taobao.taopai.mediafw.impl;

public final class TimeEditor2 implements SeekingTimeEditor
{
    public static final class TimeEditorBuilder {
        private boolean openEnded;
        private long length;
        private long start;
        /**
         * Defaults to Long.MAX_VALUE, so an unset end leaves the range open at the top.
         */
        private long end = Long.MAX_VALUE;
        private boolean keepTimestamps;

        public TimeEditorBuilder() {
            length = 0L;
        }

        public final TimeEditor2 build() {
            return new TimeEditor2(this);
        }

        /**
         * Precedence is openEnded first, then a non-zero length, then end - start. For example,
         * with start 1,000,000, end 4,000,000 and length 0, the duration is 3,000,000.
         */
        final long computeDuration() {
            if (openEnded) {
                return Long.MAX_VALUE;
            }
            if (0L != length) {
                return length;
            }
            return end - start;
        }

        public final void setLength(final long length) {
            this.length = length;
        }

        public final void setOpenEnded() {
            openEnded = true;
        }

        /** A looping range repeats with no end, as setOpenEnded. */
        public final void setLooping(final boolean looping) {
            // Passing false also clears an earlier setOpenEnded.
            openEnded = looping;
        }

        public final void setRange(final long start, final long end) {
            this.start = start;
            this.end = end;
        }

        /** Checks the settings before build: a range must not be empty or inverted. */
        public final void validate() {
            // build does not call this; the constructor instead treats an empty or inverted range
            // as ending at Long.MAX_VALUE.
            if (end <= start) {
                throw new IllegalArgumentException("invalid range: " + start + " -> " + end);
            }
        }

        /** Output time counts from the range start (timestamps are not kept), the default. */
        public final void useDefaults() {
            keepTimestamps = false;
        }

        public final void setKeepTimestamps(final boolean keepTimestamps) {
            this.keepTimestamps = keepTimestamps;
        }
    }

    private final long startTime;
    private final long endTime;

    private long timeOffset;
    private final long duration;
    private final boolean keepTimestamps;

    TimeEditor2(final TimeEditorBuilder b) {
        startTime = b.start;
        // An empty or inverted range is widened to end at Long.MAX_VALUE, while duration is still
        // computed from the builder's own values.
        if (b.end <= startTime) {
            endTime = Long.MAX_VALUE;
            String.format("invalid range: %d -> %d", b.start, b.end);
        } else {
            endTime = b.end;
        }
        duration = b.computeDuration();
        keepTimestamps = b.keepTimestamps;
    }

    @Override
    public final long getEditedDuration() {
        return startTime;
    }

    @Override
    public final int mapFrameIndex(final int packetCount, final long pts)
    {
        // do we need to loop the time range?
        if (pts >= endTime) {
            // For example, with a range of 1,000,000 to 3,000,000, a pts of 3,000,000 adds
            // 2,000,000 to timeOffset and returns 1.
            timeOffset += endTime - startTime;
            return 1; // signal loop
        }

        if (pts < startTime) {
            String.format("BUG: sample time before selected range: %d < %d", pts, startTime);
            return 2; // signal discard sample
        }

        final long time = mapTime(pts);

        // The test uses output time, so each loop adds to the total. For example, with duration
        // 5,000,000, timeOffset 2,000,000 and pts 1,500,000 against a start of 1,000,000, the time
        // is 2,500,000 and 0 is returned.
        if (time >= duration) {
            return 3; // signal EOS
        }

        return 0; // ok
    }

    @Override
    public final long mapToEditedTime(final long pts)
    {
        // For example, with start 1,000,000 and end 3,000,000, a pts of 5,500,000 gives 5,500,000
        // % 2,000,000 + 1,000,000 = 2,500,000.
        return pts % (endTime - startTime) + startTime;
    }

    @Override
    public final long mapTime(final long pts)
    {
        // Times before the start are clamped to 0. With keepTimestamps set, the source pts is
        // returned and timeOffset is not used.
        final long output = Math.max(0, pts - startTime);
        return keepTimestamps ? pts : timeOffset + output;
    }

    @Override
    public final int findFrameIndex(final long pts)
    {
        // For example, with start 1,000,000, a call with 4,000,000 adds 3,000,000; 1 is returned
        // unless timeOffset has reached the duration.
        timeOffset += pts - startTime;

        if (timeOffset >= duration) {
            /*
             * signal that further work is unnecessary because we have
             * written all required samples.
             */
            return 3;
        }

        return 1;
    }
}
