// Stand-in for the FFmpeg audio resampler (com.taobao.taopai.media.ff.ResampleContext): no FFmpeg library here,
// so configure() fails with ERROR_NO_FFMPEG (callers then pass audio through unchanged) and nothing is converted.
package com.taobao.taopai.media.ff;

import java.nio.ByteBuffer;

public class ResampleContext {
    public static final int ERROR_NO_FFMPEG = -38;

    public int configure(long inChannelLayout, int inSampleFormat, int inSampleRate,
            int outSampleFormat, long outChannelLayout, int outSampleRate) {
        return ERROR_NO_FFMPEG;
    }

    public int convert(ByteBuffer out, int outFrames, ByteBuffer in, int inFrames) {
        return 0;
    }

    public int getBufferedFrameCount() {
        return 0;
    }

    public void close() {
    }
}
