// Stand-in for FFmpeg's "volume" filter (com.taobao.taopai.media.ff.lavfi.AudioVolume).
package com.taobao.taopai.media.ff.lavfi;

public class AudioVolume extends AVFilter {
    private float volume = 1f;

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    protected String getName() {
        return "volume";
    }

    @Override
    protected String getArgs() {
        return "volume=" + volume;
    }
}
