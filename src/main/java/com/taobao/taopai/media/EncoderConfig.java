package com.taobao.taopai.media;

/**
 * Marker type; MediaTranscoder2 casts it to DefaultEncoderConfig.
 */
public interface EncoderConfig {
}
