package com.taobao.taopai.mediafw;

/**
 * A push-style sink for media samples.
 */
public interface SampleSinkPort<T> extends SampleConsumerPort<MediaSample<T>> {
    /**
     * Called to indicate to the sink that a new sample is available for consumption.
     */
    void onSample(MediaSample<T> sample);
}
