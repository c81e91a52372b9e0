package com.taobao.taopai.mediafw;

/**
 * A producer port that can be positioned at a sample index.
 */
public interface IndexedSampleSourcePort extends ProducerPort {
    /**
     * Positions the port at a sample index together with its timestamp in microseconds.
     */
    void seekToSample(int frameIndex, long timeUs);
}
