// Stand-in for FFmpeg's audio output filter "abuffersink" (com.taobao.taopai.media.ff.lavfi.AudioBufferSink).
package com.taobao.taopai.media.ff.lavfi;

public class AudioBufferSink extends AVFilter {
    @Override
    protected String getName() {
        return "abuffersink";
    }

    @Override
    protected String getArgs() {
        return "";
    }
}
