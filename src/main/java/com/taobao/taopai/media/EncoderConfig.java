package com.taobao.taopai.media;

/**
 * Makes the encoders of an export or import; the users cast it to DefaultEncoderFactory.
 */
public interface EncoderConfig {
    /** The encoder of a format: a MediaCodecContext, or the FFEncoderConfig of a software encoder. */
    Object createEncoder(android.media.MediaFormat mediaFormat) throws java.io.IOException;
}
