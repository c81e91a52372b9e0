// Stand-in for FFmpeg's audio mixer "amix" (com.taobao.taopai.media.ff.lavfi.AudioMix): as many inputs as are
// linked to it.
package com.taobao.taopai.media.ff.lavfi;

public class AudioMix extends AVFilter {
    public String duration;

    @Override
    protected String getName() {
        return "amix";
    }

    @Override
    protected String getArgs() {
        String args = "inputs=" + Math.max(1, inputLabels.size());
        return duration == null ? args : args + ":duration=" + duration;
    }
}
