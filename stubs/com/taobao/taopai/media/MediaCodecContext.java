// Stand-in for the video SDK's codec holder (com.taobao.taopai.media.MediaCodecContext): an Android MediaCodec
// with the format it was made for.
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

public class MediaCodecContext {
    private final MediaCodec mediaCodec;
    private final MediaFormat mediaFormat;

    public MediaCodecContext(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        this.mediaCodec = mediaCodec;
        this.mediaFormat = mediaFormat;
    }

    public MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }
}
