// Stand-in for FFmpeg's audio input filter "abuffer" (com.taobao.taopai.media.ff.lavfi.AudioBufferSource).
package com.taobao.taopai.media.ff.lavfi;

public class AudioBufferSource extends AVFilter {
    public int sampleRate;
    public int isampleFormat;
    public long ichannelLayout;
    public int channelCount;

    @Override
    protected String getName() {
        return "abuffer";
    }

    @Override
    protected String getArgs() {
        return "sample_rate=" + sampleRate + ":sample_fmt=" + isampleFormat
                + ":channel_layout=0x" + Long.toHexString(ichannelLayout) + ":channels=" + channelCount;
    }
}
